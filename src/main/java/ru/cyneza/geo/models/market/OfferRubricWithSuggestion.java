/*
 * Embeddable rubric choice that holds a link to a known rubric, a free-text rubric name, or both.
 */
package ru.cyneza.geo.models.market;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

@Embeddable
public class OfferRubricWithSuggestion {

	private static final long serialVersionUID = 1L;

	private String nameRubric;

	@ManyToOne
	private OfferRubric realRubric;

	public OfferRubric getRealRubric() {
		return realRubric;
	}
	
	public void setRealRubric(OfferRubric realRubric) {
		this.realRubric = realRubric;
	}

	public String getNameRubric() {
		return nameRubric;
	}

	public void setNameRubric(String nameRubric) {
		this.nameRubric = nameRubric;
	}

	public String getText() {
		// The linked rubric wins: with realRubric set its name is returned and nameRubric is
		// ignored; otherwise nameRubric is returned, possibly null.
		return realRubric != null ? realRubric.getName() : getNameRubric();
	}
}
