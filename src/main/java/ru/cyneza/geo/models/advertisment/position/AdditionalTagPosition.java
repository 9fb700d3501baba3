package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.Tag;

/**
 * Advertisement that adds an organization to one more tag.
 */
@Entity
public class AdditionalTagPosition extends AdvertismentPosition {

	private static final long serialVersionUID = 1L;

	/**
	 * Many-to-one, so many positions may share the same tag.
	 */
	@ManyToOne
	private Tag tag;

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

}
