/*
 * Holds one advertisement order: an organization and a contract, a status, a time span and the
 * list of ordered advertisement positions. The positions list is the inverse side of a relation
 * that each position owns through its own order field. Adding a position to this list alone does
 * not link it in the database; the position's order must be set as well. Getters and setters pass
 * values through without checks.
 */
package ru.cyneza.geo.models.advertisment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;

/**
 * Advertisement order of an organization for a period, holding the ordered positions.
 */
@Entity
public class AdvertismentOrder extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Organization organization;

	@ManyToOne
	private AdvertismentContract contract;

	/**
	 * Stored by the enum constant's name, so renaming a constant breaks existing rows, while
	 * reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	private AdvertismentStatus status;

	/**
	 * Start and end keep both date and time of day; this class does not require startAt to come
	 * before endAt.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date startAt;

	@Temporal(TemporalType.TIMESTAMP)
	private Date endAt;

	@OneToMany(mappedBy = "order")
	private List<AdvertismentPosition> positions = new ArrayList<AdvertismentPosition>();

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public AdvertismentContract getContract() {
		return contract;
	}

	public void setContract(AdvertismentContract contract) {
		this.contract = contract;
	}

	public AdvertismentStatus getStatus() {
		return status;
	}

	public void setStatus(AdvertismentStatus status) {
		this.status = status;
	}

	public Date getStartAt() {
		return startAt;
	}

	public void setStartAt(Date startAt) {
		this.startAt = startAt;
	}

	public Date getEndAt() {
		return endAt;
	}

	public void setEndAt(Date endAt) {
		this.endAt = endAt;
	}

	public List<AdvertismentPosition> getPositions() {
		return positions;
	}

	public void setPositions(List<AdvertismentPosition> positions) {
		this.positions = positions;
	}

}
