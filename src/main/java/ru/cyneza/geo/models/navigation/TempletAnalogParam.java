/*
 * A plain holder for analog input settings: a unit label, lower and upper alarm thresholds, and
 * two coefficients. All numbers are Double wrappers, so an unset value stays null. The class has
 * no logic, and values pass through unchanged.
 */
package ru.cyneza.geo.models.navigation;

public class TempletAnalogParam {
	
	private static final long serialVersionUID = 1L;
	
	private String dimension;
	/**
	 * A null bound means none is stored; nothing here checks that minAlarm is below maxAlarm.
	 */
	private Double minAlarm;
	private Double maxAlarm;
	private Double coefficientA;
	private Double coefficientB;
	
	public void setDimension(String dimension) {
		this.dimension = dimension;
	}
	
	public String getDimension() {
		return dimension;
	}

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
