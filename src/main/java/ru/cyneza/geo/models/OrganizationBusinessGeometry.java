/*
 * JPA entity that ties an organization to the id of one geometry, tagged with an integer type. One
 * organization can have many of these rows.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Geometry of an organization's business area of a given type.
 */
@Entity
public class OrganizationBusinessGeometry extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private Organization organization;

	/**
	 * Plain id, not a relation, so loading a row does not load the geometry.
	 */
	private Long geometryId;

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

	/**
	 * Plain int with no enum, so only the code that sets it defines which values are allowed.
	 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
