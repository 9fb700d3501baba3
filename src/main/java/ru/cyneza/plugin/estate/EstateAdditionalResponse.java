/*
 * Carries the extended details of one estate listing, as returned by
 * EstateService.getEstateAdditionalInfo: owner ids, floor, areas, free-text information, order and
 * estate type, counts of attached photos and documents, and a contact. Some fields are public and
 * others private, but every field also has a getter and setter, so both access paths read and
 * write the same value. No serialVersionUID is declared, so Java derives one from the class shape
 * and any change to the fields alters it.
 */
package ru.cyneza.plugin.estate;

import java.io.Serializable;

public class EstateAdditionalResponse implements Serializable {
	public Long estateId;
	public Long organizationId;
	public Long userId;

	/**
	 * Floor is stored as text rather than a number, so whatever form the source gives is kept as
	 * is.
	 */
	private String floor;

	private Float totalSpace;
	private Float livingSpace;
	private Float kitchenSpace;

	private String inforamtion;

	private EstateOrderType orderType;
	private EstateType estateType;
	
	/**
	 * Both counts are boxed and may be null; the files themselves are not held here, and
	 * EstateService exposes getPhotosThumbnail, getPhoto and getDocuments for them.
	 */
	public Integer photoCount;
	public Integer documentCount;
	
	public EstateUserContact userContact;

	public Long getEstateId() {
		return estateId;
	}

	public void setEstateId(Long estateId) {
		this.estateId = estateId;
	}

	public Long getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(Long organizationId) {
		this.organizationId = organizationId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public Float getTotalSpace() {
		return totalSpace;
	}

	public void setTotalSpace(Float totalSpace) {
		this.totalSpace = totalSpace;
	}

	public Float getLivingSpace() {
		return livingSpace;
	}

	public void setLivingSpace(Float livingSpace) {
		this.livingSpace = livingSpace;
	}

	public Float getKitchenSpace() {
		return kitchenSpace;
	}

	public void setKitchenSpace(Float kitchenSpace) {
		this.kitchenSpace = kitchenSpace;
	}

	public String getInforamtion() {
		return inforamtion;
	}

	public void setInforamtion(String inforamtion) {
		this.inforamtion = inforamtion;
	}

	public EstateOrderType getOrderType() {
		return orderType;
	}

	public void setOrderType(EstateOrderType orderType) {
		this.orderType = orderType;
	}

	public EstateType getEstateType() {
		return estateType;
	}

	public void setEstateType(EstateType estateType) {
		this.estateType = estateType;
	}

	public Integer getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(Integer photoCount) {
		this.photoCount = photoCount;
	}

	public Integer getDocumentCount() {
		return documentCount;
	}

	public void setDocumentCount(Integer documentCount) {
		this.documentCount = documentCount;
	}

	public EstateUserContact getUserContact() {
		return this.userContact;
	}
	
	public void setUserContact(EstateUserContact contactInfo) {
		this.userContact = contactInfo;
	}
}
