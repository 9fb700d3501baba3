/*
 * JPA entity recording a confirmation state for one AbstractOrganization. It holds a uniqueId, a
 * confirm flag, free-form information stored as unbounded text, and the time of the last update.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Type;

@Entity
public class ConfirmOrganization extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Owning side of the link, stored in the abstractorganization_id column.
	 */
	@OneToOne
	@JoinColumn(name = "abstractorganization_id")
	private AbstractOrganization abstractOrganization;
	
	private String uniqueId;
	
	private boolean confirm;
	
	/**
	 * Lob with Hibernate's TextType, so it maps to a text column rather than a size-limited
	 * varchar.
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String information;
	
	/**
	 * Stored with both date and time, not just the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedAt;

	public String getUniqueId() {
		return uniqueId;
	}
	
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	
	public boolean isConfirm() {
		return confirm;
	}
	
	public void setConfirm(boolean confirm) {
		this.confirm = confirm;
	}
	
	public String getInformation() {
		return information;
	}
	
	public void setInformation(String information) {
		this.information = information;
	}
	
	public Date getUpdatedAt() {
		return updatedAt;
	}
	
	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public AbstractOrganization getAbstractOrganization() {
		return abstractOrganization;
	}

	public void setAbstractOrganization(AbstractOrganization abstractOrganization) {
		this.abstractOrganization = abstractOrganization;
	}
}
