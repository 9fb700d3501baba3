/*
 * Entity for one analog input reading from a navigation message: a pin number and its integer
 * value, tied to a required Message. Many readings can belong to one message.
 */
package ru.cyneza.geo.models.navigation;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class MessageAnalogIn extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * The Message may be shared by several rows, so removing this row leaves it in place.
	 */
	@ManyToOne
	@JoinColumn(nullable = false)
	private Message message;

	/**
	 * Primitive ints default to 0, so an unset pin number or value is saved as 0, not NULL.
	 */
	private int pinNumber;

	private int pinValue;

	public void setMessage(Message message) {
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}

	public void setPinNumber(int pinNumber) {
		this.pinNumber = pinNumber;
	}

	public int getPinNumber() {
		return pinNumber;
	}

	public void setPinValue(int pinValue) {
		this.pinValue = pinValue;
	}

	public int getPinValue() {
		return pinValue;
	}
}
