/*
 * Plain value holder for an analog parameter template: a unit label, lower and upper alarm bounds,
 * and two coefficients. Every field is a wrapper type, so an unset value stays null rather than
 * zero, and the class has no JPA mapping of its own.
 */
package ru.cyneza.geo.models.navigation;

/**
 * Шаблон аналогового параметра.
 */
public class ModuleTempletAnalogParam {
	private static final long serialVersionUID = 1L;
	/**
	 * единица измерения
	 */
	private String dimension;
	/**
	 * минимум
	 */
	private Double minAlarm;
	/**
	 * максимум
	 */
	private Double maxAlarm;
	/**
	 * коэффициент A
	 */
	private Double coefficientA;
	/**
	 * коэффициент B
	 */
	private Double coefficientB;

	public ModuleTempletAnalogParam() {
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getDimension() {
		return dimension;
	}

	/**
	 * No check relates the two bounds, so any pair of values, nulls included, is stored as given.
	 */
	public void setMinAlarm(Double minAlarm) {
		this.minAlarm = minAlarm;
	}

	public Double getMinAlarm() {
		return minAlarm;
	}

	public void setMaxAlarm(Double maxAlarm) {
		this.maxAlarm = maxAlarm;
	}

	public Double getMaxAlarm() {
		return maxAlarm;
	}

	public void setCoefficientA(Double coefficientA) {
		this.coefficientA = coefficientA;
	}

	public Double getCoefficientA() {
		return coefficientA;
	}

	public void setCoefficientB(Double coefficientB) {
		this.coefficientB = coefficientB;
	}

	public Double getCoefficientB() {
		return coefficientB;
	}

}
