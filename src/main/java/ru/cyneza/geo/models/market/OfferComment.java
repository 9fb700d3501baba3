/*
 * Comment entity whose subject is an offer; many comments can point at one offer, and the generic
 * Commentable accessors narrow to that type.
 */
package ru.cyneza.geo.models.market;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.social.Comment;
import ru.cyneza.geo.models.social.Commentable;

@Entity
public class OfferComment extends Comment {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Offer subject;

	@Override
	public Commentable getSubject() {
		return subject;
	}

	@Override
	public void setSubject(Commentable subject) {
		// Any Commentable that is not an Offer throws ClassCastException here.
		this.subject = (Offer) subject;
	}

}
