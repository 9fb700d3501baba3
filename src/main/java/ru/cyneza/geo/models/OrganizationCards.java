/*
 * JPA entity that gives one organization its list of cards through a one-to-one link and a
 * many-to-many join.
 */
package ru.cyneza.geo.models;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Cards linked to an organization.
 */
@Entity
public class OrganizationCards extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@OneToOne
	private Organization organization;

	/**
	 * Uses the default join table. It is a List, so nothing here stops the same card from being
	 * added twice.
	 */
	@ManyToMany
	private List<Card> cards = new ArrayList<Card>();

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public List<Card> getCards() {
		return cards;
	}

	public void setCards(List<Card> cards) {
		this.cards = cards;
	}

}
