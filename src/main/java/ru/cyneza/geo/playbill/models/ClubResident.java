/*
 * Entity whose only own field is a many-to-one link to a ClubPlace, so many residents can point at
 * one club.
 */
package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Resident of a club.
 */
@Entity
public class ClubResident extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private ClubPlace club;

	public ClubPlace getClub() {
		return club;
	}

	public void setClub(ClubPlace club) {
		this.club = club;
	}

}
