/*
 * Records that a user viewed an offer, one row per user and offer. The unique constraint on
 * user_id and subject_id rejects a second row for the same pair, the composite index serves
 * lookups by user and offer, and the index on subject_id serves lookups by offer alone.
 */
package ru.cyneza.geo.models.market;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Index;

import ru.cyneza.geo.models.social.UserView;
import ru.cyneza.geo.models.social.Viewable;

@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = { "user_id", "subject_id" }))
@org.hibernate.annotations.Table(appliesTo = "OfferUserView", indexes = {
		@org.hibernate.annotations.Index(name = "offeruserview_user_subject_idx", columnNames = { "user_id",
				"subject_id" }) })
public class OfferUserView extends UserView {

	private static final long serialVersionUID = 1L;

	@Index(name = "offeruserview_subject_idx")
	@ManyToOne
	@NotNull
	private Offer subject;

	@Override
	public Offer getSubject() {
		return subject;
	}

	@Override
	public void setSubject(Viewable<?> subject) {
		// Any Viewable that is not an Offer throws ClassCastException here.
		this.subject = (Offer) subject;
	}

}
