/*
 * JPA entity for one billboard site. The owner organization, media type, category and street are
 * required joins, while size, audience count, flags and a required price are plain columns. It
 * implements WithAddress, and getAddress joins the street's full name with the building number and
 * side into one display string. Order positions print a billboard through its toString, which in
 * turn pulls in the street and organization text.
 */
package ru.cyneza.billboard.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.math.BigInteger;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.geoobject.Street;

@Entity
public class Billboard extends EntityBeanSeq implements WithAddress {

	private static final long serialVersionUID = 1L;

	@ManyToOne(optional=false)
	private Organization organization;

	/**
	 * Stored as bare numeric ids rather than mapped relations, so JPA neither checks nor loads
	 * what they refer to, and null is allowed.
	 */
	private Long geometryId;
	private Long layerId;

	@ManyToOne(optional=false)
	private BillboardMediaType mediaType;

	@ManyToOne(optional=false)
	private Street street;

	/**
	 * Bean validation rejects a null building number, but an empty string still passes.
	 */
	@NotNull
	private String buildingNumber;

	/**
	 * Primitive ints default to 0 when unset, so a zero size cannot be told apart from a missing
	 * one.
	 */
	private int width;
	private int height;

	@ManyToOne(optional=false)
	private BillboardCategory category;

	/**
	 * Free-text side label that getAddress appends last; nothing restricts its values.
	 */
	private String side;

	private boolean highlight;

	private int peopleCount;

	private boolean beerSide;
	private boolean tobaccoRestriction;

	/**
	 * Whole-number price held as a BigInteger so large values cannot overflow, and validation
	 * rejects null.
	 */
	@NotNull
	private BigInteger price;

	public Long getGeometryId() {
		return geometryId;
	}

	public void setGeometryId(Long geometryId) {
		this.geometryId = geometryId;
	}

	public Long getLayerId() {
		return layerId;
	}

	public void setLayerId(Long layerId) {
		this.layerId = layerId;
	}

	public BillboardMediaType getMediaType() {
		return mediaType;
	}

	public void setMediaType(BillboardMediaType mediaType) {
		this.mediaType = mediaType;
	}

	public Street getStreet() {
		return street;
	}

	public void setStreet(Street street) {
		this.street = street;
	}

	public String getBuildingNumber() {
		return buildingNumber;
	}

	public void setBuildingNumber(String buildingNumber) {
		this.buildingNumber = buildingNumber;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public BillboardCategory getCategory() {
		return category;
	}

	public void setCategory(BillboardCategory category) {
		this.category = category;
	}

	public String getSide() {
		return side;
	}

	public void setSide(String side) {
		this.side = side;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public boolean isBeerSide() {
		return beerSide;
	}

	public void setBeerSide(boolean beerSide) {
		this.beerSide = beerSide;
	}

	public boolean isTobaccoRestriction() {
		return tobaccoRestriction;
	}

	public void setTobaccoRestriction(boolean tobaccoRestriction) {
		this.tobaccoRestriction = tobaccoRestriction;
	}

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

	/**
	 * The concatenation calls toString on street and organization, so their formats appear inside
	 * this one.
	 */
	@Override
	public String toString() {
		return "Billboard [street=" + street + ", buildingNumber="
				+ buildingNumber + ", side=" + side + ", organization="
				+ organization + ", getId()=" + getId() + "]";
	}

	/**
	 * For example, street full name "Main St", building "12" and side "B" give "Main St, 12 B".
	 * String.format prints a null side as the word null, and a null street, possible on an unsaved
	 * instance, throws NullPointerException.
	 */
	public String getAddress() {
		return String.format("%s, %s %s", street.getFullName(), buildingNumber, side);
	}

}
