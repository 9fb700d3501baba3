package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

@Entity
public class OrganizationBusinessGeometry extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Organization organization;

	private Long geometryId;

	private int precision;

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	public Long getGeometryId() {
		return geometryId;
	}

	public void setGeometryId(Long geometryId) {
		this.geometryId = geometryId;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
