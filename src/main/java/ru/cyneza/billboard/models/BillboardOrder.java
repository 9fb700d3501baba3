/*
 * JPA entity for an advertising order that links two organizations, organization and advertiser,
 * with a required price, a required removal action and optional long text details. Its positions
 * list is the inverse side of BillboardOrderPosition.order, so the database link comes from
 * setting order on each position; adding to this list alone stores nothing. The created and
 * updated listeners are registered on it, and it implements the matching timestamp interfaces.
 * BillboardRequestOrder walks this list to approve every position.
 */
package ru.cyneza.billboard.models;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;
import com.googlecode.telvelix.models.jpa.EntityWithUpdatedAtDate;
import com.googlecode.telvelix.models.jpa.UpdatedAtEntityListener;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.FetchType;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Type;

import ru.cyneza.geo.models.Organization;

@Entity
@EntityListeners({CreatedAtEntityListener.class, UpdatedAtEntityListener.class})
public class BillboardOrder extends EntityBeanSeq implements EntityWithCreatedAtDate, EntityWithUpdatedAtDate {

	private static final long serialVersionUID = 1L;

	@ManyToOne(optional=false)
	private Organization organization;

	// A second required Organization join, independent of organization; both must be set before
	// the order can be saved.
	@ManyToOne(optional=false)
	private Organization advertiser;
	
	@NotNull
	private BigInteger price;

	// Starts as a fresh list from CollectionFactory, so a new order can be iterated without a null
	// check; setPositions can still replace it with null.
	@OneToMany(mappedBy="order")
	private List<BillboardOrderPosition> positions = CollectionFactory.newList();
	
	// Kept at full timestamp precision, unlike the day-only dates on positions.
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt;

	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date updatedAt;

	private boolean withReport;

	// Mapped as an unbounded text column with lazy fetch, so reading details can cost a separate
	// load. Whether Hibernate honours laziness on a basic field depends on bytecode enhancement.
	@Lob
	@Type(type="org.hibernate.type.TextType" )
	@Basic(fetch=FetchType.LAZY)
	private String details;
	
	// Required join, so an order cannot be saved until a removal action is chosen.
	@ManyToOne(optional=false)
	private BillboardRemoveAction removeAction;

	
	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public BigInteger getPrice() {
		return price;
	}

	public void setPrice(BigInteger price) {
		this.price = price;
	}

	public List<BillboardOrderPosition> getPositions() {
		return positions;
	}

	public void setPositions(List<BillboardOrderPosition> positions) {
		this.positions = positions;
	}


	public java.util.Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(java.util.Date createdAt) {
		this.createdAt = createdAt;
	}

	public java.util.Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(java.util.Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public boolean isWithReport() {
		return withReport;
	}

	public void setWithReport(boolean withReport) {
		this.withReport = withReport;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	@Override
	public String toString() {
		return "BillboardOrder [organization=" + organization + ", getId()="
				+ getId() + "]";
	}

	public Organization getAdvertiser() {
		return advertiser;
	}

	public void setAdvertiser(Organization advertiser) {
		this.advertiser = advertiser;
	}

	public BillboardRemoveAction getRemoveAction() {
		return removeAction;
	}

	public void setRemoveAction(BillboardRemoveAction removeAction) {
		this.removeAction = removeAction;
	}
	
}
