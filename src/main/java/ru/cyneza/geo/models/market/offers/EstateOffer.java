/*
 * Real-estate offer entity that extends the base offer with a deal type, an embedded building, an
 * optional district, floor numbers, areas, and the estate and room kinds. The building carries
 * @NotNull, so bean validation rejects an offer without one before it is saved.
 */
package ru.cyneza.geo.models.market.offers;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import ru.cyneza.geo.models.estate.EstateType;
import ru.cyneza.geo.models.estate.RoomType;
import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.market.ClientBuilding;
import ru.cyneza.geo.models.market.EstateOfferType;
import ru.cyneza.geo.models.market.Offer;

@Entity
public class EstateOffer extends Offer {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored by constant name, so EstateOfferType constants can be reordered freely, but renaming
	 * one leaves existing rows holding a value that no longer matches.
	 */
	@Enumerated(EnumType.STRING)
	private EstateOfferType offerType;

	@Embedded
	@NotNull
	private ClientBuilding building;

	@ManyToOne
	private District district;

	/**
	 * floor and totalFloor are nullable Integers, so an unknown value is stored as NULL rather
	 * than zero.
	 */
	private Integer floor;

	private Integer totalFloor;

	private Float space;

	private Float totalSpace;

	private Float additionalSpace;

	@Enumerated
	private EstateType estateType;

	/**
	 * Also stored by ordinal; the same ordering rule applies to RoomType.
	 */
	@Enumerated
	private RoomType roomType;

	public ClientBuilding getBuilding() {
		return building;
	}

	public void setBuilding(ClientBuilding building) {
		this.building = building;
	}

	public Integer getFloor() {
		return floor;
	}

	public void setFloor(Integer floor) {
		this.floor = floor;
	}

	public Float getTotalSpace() {
		return totalSpace;
	}

	public void setTotalSpace(Float totalSpace) {
		this.totalSpace = totalSpace;
	}

	public Float getSpace() {
		return space;
	}

	public void setSpace(Float space) {
		this.space = space;
	}

	public EstateType getEstateType() {
		return estateType;
	}

	public void setEstateType(EstateType estateType) {
		this.estateType = estateType;
	}

	public RoomType getRoomType() {
		return roomType;
	}

	public void setRoomType(RoomType roomType) {
		this.roomType = roomType;
	}

	public District getDistrict() {
		return district;
	}

	public void setDistrict(District district) {
		this.district = district;
	}

	public Integer getTotalFloor() {
		return totalFloor;
	}

	public void setTotalFloor(Integer totalFloor) {
		this.totalFloor = totalFloor;
	}

	public EstateOfferType getOfferType() {
		return offerType;
	}

	public void setOfferType(EstateOfferType offerType) {
		this.offerType = offerType;
	}

	@Override
	public String toString() {
		// Relies on the building's and estate type's own toString; a null estate type prints as
		// null.
		return String.format("Estate(building: %s, type: %s)", getBuilding(), getEstateType());
	}

	public Float getAdditionalSpace() {
		return additionalSpace;
	}

	public void setAdditionalSpace(Float additionalSpace) {
		this.additionalSpace = additionalSpace;
	}

}
