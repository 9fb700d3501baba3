/*
 * Summarises one estate search hit (id, building, price, currency and room type), as returned in
 * lists by EstateService.findEstate and findEstateByOrganization.
 */
package ru.cyneza.plugin.estate;

import java.io.Serializable;

public class EstateResponse implements Serializable {
	private static final long serialVersionUID = -72314679299620540L;
	public Long estateId;
	
	private Long buildingId;
	
	private Float price;

	private EstateCurrency currency;
	
	private EstateRoomType estateRoomType;
	
	/**
	 * Builds three "name#value" lines joined by newlines and leaves out building and currency. For
	 * example, estateId 7, price 1500.0 and room type 1 give
	 * "estateId#7\nprice#1500.0\nestateRoomType#2-х комнатная"; a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "estateId#" + getEstateId() + "\n" +
			   "price#" + getPrice() + "\n" +
			   "estateRoomType#" + getEstateRoomType();
	}

	public Long getEstateId() {
		return estateId;
	}

	public void setEstateId(Long estateId) {
		this.estateId = estateId;
	}

	public Long getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(Long buildingId) {
		this.buildingId = buildingId;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public EstateRoomType getEstateRoomType() {
		return estateRoomType;
	}

	public void setEstateRoomType(EstateRoomType estateRoomType) {
		this.estateRoomType = estateRoomType;
	}

	public EstateCurrency getCurrency() {
		return currency;
	}
	
	public void setCurrency(EstateCurrency currency) {
		this.currency = currency;
	}
}
