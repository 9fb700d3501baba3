/*
 * JPA entity that gives a branch a float statistics factor for the period from dateBegin to
 * dateEnd.
 */
package ru.cyneza.geo.models;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Statistics factor of a branch for a period of days.
 */
@Entity
public class RSBranchStatsFactor extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Many-to-one, so one branch can have a separate factor row for each period.
	 */
	@ManyToOne
	private RSBranch rsBranch;

	private float statsFactor;

	/**
	 * DATE keeps only the day, so both ends of the period are whole days with no time of day.
	 */
	@Temporal(TemporalType.DATE)
	private Date dateBegin;

	@Temporal(TemporalType.DATE)
	private Date dateEnd;

	public RSBranch getRsBranch() {
		return rsBranch;
	}

	public void setRsBranch(RSBranch rsBranch) {
		this.rsBranch = rsBranch;
	}

	public float getStatsFactor() {
		return statsFactor;
	}

	public void setStatsFactor(float statsFactor) {
		this.statsFactor = statsFactor;
	}

	public Date getDateBegin() {
		return dateBegin;
	}

	public void setDateBegin(Date dateBegin) {
		this.dateBegin = dateBegin;
	}

	public Date getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(Date dateEnd) {
		this.dateEnd = dateEnd;
	}

}
