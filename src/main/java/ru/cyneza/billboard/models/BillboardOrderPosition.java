/*
 * JPA entity for one booking of one billboard within an order, running from a start day to an end
 * day, with a status, the content shown and report images. The request classes change it: an order
 * request sets every position to APPROVED, a stop request rewrites endAt, and a move request ends
 * it on the start day of a new position built from it. The order, billboard, content, both dates
 * and status are all required. The created and updated listeners are registered here in the same
 * way as on BillboardOrder.
 */
package ru.cyneza.billboard.models;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.telvelix.models.jpa.CreatedAtEntityListener;
import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.googlecode.telvelix.models.jpa.EntityWithCreatedAtDate;
import com.googlecode.telvelix.models.jpa.EntityWithUpdatedAtDate;
import com.googlecode.telvelix.models.jpa.UpdatedAtEntityListener;

import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.ImageInFS;

@Entity
@EntityListeners({CreatedAtEntityListener.class, UpdatedAtEntityListener.class})
public class BillboardOrderPosition extends EntityBeanSeq implements EntityWithCreatedAtDate, EntityWithUpdatedAtDate {

	private static final long serialVersionUID = 1L;

	@ManyToOne(optional=false)
	private BillboardOrder order;

	@ManyToOne(optional=false)
	private Billboard billboard;

	// The DATE temporal type keeps only the day, so any time of day set here is dropped on save.
	// optional=false makes the column required.
	@Temporal(TemporalType.DATE)
	@Basic(optional=false)
	private java.util.Date startAt;

	@Temporal(TemporalType.DATE)
	@Basic(optional=false)
	private java.util.Date endAt;

	// Stored as the constant's name, so reordering BillboardOrderPositionStatus is harmless, but
	// renaming a constant leaves existing rows without a match.
	@NotNull
	@Enumerated(EnumType.STRING)
	private BillboardOrderPositionStatus status;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createdAt;

	@Temporal(TemporalType.TIMESTAMP)
	private java.util.Date updatedAt;

	// Join table rows pair this position's id, in column order_id, with each image id, in
	// report_id. Cascade ALL means saving or deleting the position also saves or deletes its
	// report images.
	@OneToMany(cascade=CascadeType.ALL )
	@JoinTable(
			name = "billboardorder_reports",
			joinColumns = @JoinColumn(name = "order_id", referencedColumnName = "id"),
			inverseJoinColumns = @JoinColumn(name = "report_id", referencedColumnName = "id")
			)
	private List<ImageInFS> reports = CollectionFactory.newList();
	
	// Required content; a move request copies this reference unchanged to the new position.
	@ManyToOne(optional=false)
	private BillBoardContent content;
	
	public Billboard getBillboard() {
		return billboard;
	}

	public void setBillboard(Billboard billboard) {
		this.billboard = billboard;
	}

	public java.util.Date getStartAt() {
		return startAt;
	}

	public void setStartAt(java.util.Date startAt) {
		this.startAt = startAt;
	}

	public Date getEndAt() {
		return endAt;
	}

	public void setEndAt(Date endAt) {
		this.endAt = endAt;
	}

	public BillboardOrderPositionStatus getStatus() {
		return status;
	}

	public void setStatus(BillboardOrderPositionStatus status) {
		this.status = status;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public java.util.Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(java.util.Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public BillboardOrder getOrder() {
		return order;
	}

	public void setOrder(BillboardOrder order) {
		this.order = order;
	}

	public List<ImageInFS> getReports() {
		return reports;
	}

	public void setReports(List<ImageInFS> reports) {
		this.reports = reports;
	}

	public BillBoardContent getContent() {
		return content;
	}

	public void setContent(BillBoardContent content) {
		this.content = content;
	}

	// The billboard part expands through Billboard.toString, which also prints the street and
	// organization.
	@Override
	public String toString() {
		return "BillboardOrderPosition [id=" + getId() + ", billboard=" + billboard
				+ ", createdAt=" + createdAt + ", endAt=" + endAt + ", status="
				+ status + "]";
	}

	
}
