/*
 * Embeddable value with one int volume, stored in the owning entity's table and copied by clone.
 */
package ru.cyneza.geo.models.settings;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Sound volume of the desktop program.
 */
@Embeddable
public class AudioSettings implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private int volume;

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	@Override
	public AudioSettings clone() {
		// super.clone makes a shallow field copy; because the class implements Cloneable the catch
		// is not expected to run, and it rethrows unchecked if it does.
		try {
			return (AudioSettings) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
