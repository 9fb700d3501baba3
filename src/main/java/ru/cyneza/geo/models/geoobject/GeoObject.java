/*
 * Abstract JPA root of the geo object hierarchy: all subclasses share one table, told apart by the
 * provider's discriminator column, and are kept in the second-level cache with read-write
 * concurrency. It holds the fields every subtype shares: name, height, a geometry id, an eagerly
 * loaded type, an extra text of up to 1000 characters, and lazy links to a previous and a next
 * sibling of any subtype. getMapLabel and getDescription both return the name here, and Street and
 * Building override them.
 */
package ru.cyneza.geo.models.geoobject;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public abstract class GeoObject extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	protected String name;

	protected Double objectHeight;
	
	private Long geometryId;
	
	@ManyToOne(fetch = FetchType.EAGER)
	private GeoobjectType geoobjectType;
	
	/**
	 * The two sibling links are separate many-to-one columns, and setting one does not touch the
	 * other object's opposite link, so callers must keep both directions of the chain in step.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private GeoObject nextSibling;
	
	@ManyToOne(fetch = FetchType.LAZY)
	private GeoObject prevSibling;
	
	@Column(length = 1000)
	private String extra;
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setGeometryId(Long myGeometryId) {
		this.geometryId = myGeometryId;
	}

	public Long getGeometryId() {
		return geometryId;
	}

	public String getMapLabel() {
		return getName();
	}

	public String getDescription() {
		return name;
	}
	
	@Override
	public String toString() {
		return String.format("class: %s, id: %s, name: %s", this.getClass()
				.getSimpleName(), getId(), getName());
	}
	
	public Double getObjectHeight() {
		return this.objectHeight;
	}
	
	public void setObjectHeight(Double height) {
		this.objectHeight = height;
	}

	public void setNextSibling(GeoObject nextSibling) {
		this.nextSibling = nextSibling;
	}

	public void setPrevSibling(GeoObject prevSibling) {
		this.prevSibling = prevSibling;
	}

	public void setGeoobjectType(GeoobjectType geoobjectType) {
		this.geoobjectType = geoobjectType;
	}

	public GeoobjectType getGeoobjectType() {
		return geoobjectType;
	}
	
	public GeoObject getNextSibling() {
		return nextSibling;
	}

	public GeoObject getPrevSibling() {
		return prevSibling;
	}

	public String getExtra()
	{
		return this.extra;
	}
	
	public void setExtra(String extra)
	{
		this.extra = extra;
	}

}
