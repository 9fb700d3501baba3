/*
 * Abstract entity that adds one plain text string to an advertisement position; concrete text
 * kinds extend it.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

/**
 * Advertisement position made of text.
 */
@Entity
public abstract class TextPosition extends AdvertismentPosition {

	private static final long serialVersionUID = 1L;

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
