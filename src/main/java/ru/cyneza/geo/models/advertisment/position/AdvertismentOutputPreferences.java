/*
 * Pairs an advertisement group with a default-price entry for a position. Both links are
 * many-to-one, so one group or one price entry may appear in many rows.
 */
package ru.cyneza.geo.models.advertisment.position;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.advertisment.AdvertismentGroup;
import ru.cyneza.geo.models.advertisment.AdvertismentPositionDefaultPrice;

/**
 * Output settings of an advertisement position within a group.
 */
@Entity
public class AdvertismentOutputPreferences extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private AdvertismentGroup group;

	/**
	 * Holds an AdvertismentPositionDefaultPrice, not an AdvertismentPosition, whatever the field
	 * name suggests.
	 */
	@ManyToOne
	private AdvertismentPositionDefaultPrice position;

	public AdvertismentGroup getGroup() {
		return group;
	}

	public void setGroup(AdvertismentGroup group) {
		this.group = group;
	}

	public AdvertismentPositionDefaultPrice getPosition() {
		return position;
	}

	public void setPosition(AdvertismentPositionDefaultPrice position) {
		this.position = position;
	}

}
