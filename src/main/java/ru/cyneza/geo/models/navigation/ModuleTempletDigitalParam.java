/*
 * Plain value holder for a discrete parameter template: display strings for the one and zero
 * states, and flags for the one-to-zero and zero-to-one events. The flags are Boolean wrappers, so
 * null means not set and differs from false.
 */
package ru.cyneza.geo.models.navigation;

/**
 * Шаблон дискретного параметра.
 */
public class ModuleTempletDigitalParam {
	private static final long serialVersionUID = 1L;
	/**
	 * значение единицы
	 */
	private String trueValue;
	/**
	 * значение нуля
	 */
	private String falseValue;
	/**
	 * событие 1 в 0
	 */
	private Boolean eventTrueToFalse;
	/**
	 * событие 0 в 1
	 */
	private Boolean eventFalseToTrue;

	public ModuleTempletDigitalParam() {
	}
	
	public void setTrueValue(String trueValue) {
		this.trueValue = trueValue;
	}

	public String getTrueValue() {
		return trueValue;
	}

	public void setFalseValue(String falseValue) {
		this.falseValue = falseValue;
	}

	public String getFalseValue() {
		return falseValue;
	}
	
	public void setEventTrueToFalse(Boolean eventTrueToFalse) {
		this.eventTrueToFalse = eventTrueToFalse;
	}
	
	/**
	 * Returns null when never set, so unboxing to boolean without a check throws
	 * NullPointerException.
	 */
	public Boolean getEventTrueToFalse() {
		return eventTrueToFalse;
	}
	
	public void setEventFalseToTrue(Boolean eventFalseToTrue) {
		this.eventFalseToTrue = eventFalseToTrue;
	}

	public Boolean getEventFalseToTrue() {
		return eventFalseToTrue;
	}
}
