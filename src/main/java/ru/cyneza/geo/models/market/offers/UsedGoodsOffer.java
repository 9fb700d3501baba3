/*
 * Offer entity for used goods that adds a required title, a deal type and an embedded rubric,
 * which is either a linked rubric or a free-text name.
 */
package ru.cyneza.geo.models.market.offers;

import javax.persistence.Basic;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.market.Offer;
import ru.cyneza.geo.models.market.OfferRubricWithSuggestion;
import ru.cyneza.geo.models.market.OfferType;

@Entity
public class UsedGoodsOffer extends Offer {

	private static final long serialVersionUID = 1L;

	/**
	 * optional = false marks the title as required in the mapping.
	 */
	@Basic(optional = false)
	private String title;

	/**
	 * Saved by constant name, so OfferType constants can be reordered but not renamed without
	 * migrating rows.
	 */
	@Enumerated(EnumType.STRING)
	private OfferType offerType;

	@Embedded
	@NotNull
	private OfferRubricWithSuggestion rubric;

	public OfferType getOfferType() {
		return offerType;
	}

	public void setOfferType(OfferType offerType) {
		this.offerType = offerType;
	}

	public OfferRubricWithSuggestion getRubric() {
		return rubric;
	}

	public void setRubric(OfferRubricWithSuggestion rubric) {
		this.rubric = rubric;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
