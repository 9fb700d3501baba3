package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;

/**
 * Advertisement that puts an organization under a tag of its own naming.
 */
@Entity
public class CustomTagPosition extends AdvertismentPosition {

	private static final long serialVersionUID = 1L;

	/**
	 * Free text rather than a Tag reference, so no tag row is needed.
	 */
	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
