/*
 * A plain holder for digital input settings: the text for the true and false states and two flags,
 * one for each direction of change. Boolean wrappers let null mean "not set", as distinct from
 * false.
 */
package ru.cyneza.geo.models.navigation;

public class TempletDigitalParam {
	
	private static final long serialVersionUID = 1L;
	
	private String trueValue;
	private String falseValue;
	/**
	 * The two directions are flagged separately, so either one, both or neither can be set.
	 */
	private Boolean eventTrueToFalse;
	private Boolean eventFalseToTrue;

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
