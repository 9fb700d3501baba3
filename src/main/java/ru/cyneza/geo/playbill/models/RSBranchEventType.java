package ru.cyneza.geo.playbill.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.RSBranch;

/**
 * Event type offered in a branch, in the branch's own order.
 */
@Entity
public class RSBranchEventType extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private RSBranch branch;

	@ManyToOne
	private OtherEventType eventType;

	/**
	 * Position of this event type in the branch's list; no accessors are declared.
	 */
	private int orderrate;
}
