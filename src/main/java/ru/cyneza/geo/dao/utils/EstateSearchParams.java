/*
 * Serializable holder of estate search filters: offer type, room type, total space, town,
 * district, two boolean flags, a price range with its currency, estate type, page size and branch.
 * It has no logic, only plain getters and setters. Every field except branch carries a ContextName
 * with a short string key, which often differs from the field name. Wrapper-typed fields may stay
 * null, while the two boolean flags start as false.
 */
package ru.cyneza.geo.dao.utils;

import java.io.Serializable;
import java.math.BigInteger;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.estate.Currency;
import ru.cyneza.geo.models.estate.EstateType;
import ru.cyneza.geo.models.estate.RoomType;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.market.EstateOfferType;

public class EstateSearchParams implements Serializable {

    private static final long serialVersionUID = 1L;

    @ContextName("type")
    private EstateOfferType offerType;
    @ContextName("room")
    private RoomType roomType;
    @ContextName("space")
    private Float totalSpace;
    /**
     * Unlike every other field, branch has no ContextName annotation.
     */
    private RSBranch branch;
    @ContextName("town")
    private Town town;
    @ContextName("district")
    private String district;

    /**
     * Primitive boolean under the key "1floor", so it is never null and reads false until set.
     */
    @ContextName("1floor")
    private boolean notFirstFloor;
    @ContextName("photo")
    private boolean onlyWithPhoto;
    /**
     * startPrice and endPrice are BigInteger, matching the CurrencyUtils.convertPrice overload
     * that returns null for a null price.
     */
    @ContextName("start")
    private BigInteger startPrice;
    @ContextName("end")
    private BigInteger endPrice;

    @ContextName("currency")
    private Currency currency;

    @ContextName("estatetype")
    private EstateType estateType;

    /**
     * Integer, so an unset page size is null rather than zero.
     */
    @ContextName("perPage")
    private Integer perPage;


    public boolean isOnlyWithPhoto() {
        return onlyWithPhoto;
    }

    public void setOnlyWithPhoto(boolean onlyWithPhoto) {
        this.onlyWithPhoto = onlyWithPhoto;
    }

    public void setStartPrice(BigInteger startPrice) {
        this.startPrice = startPrice;
    }

    public BigInteger getStartPrice() {
        return startPrice;
    }

    public void setEndPrice(BigInteger endPrice) {
        this.endPrice = endPrice;
    }

    public BigInteger getEndPrice() {
        return endPrice;
    }

    public void setNotFirstFloor(boolean notFirstFloor) {
        this.notFirstFloor = notFirstFloor;
    }

    public boolean isNotFirstFloor() {
        return notFirstFloor;
    }

    public EstateOfferType getOfferType() {
        return offerType;
    }

    public void setOfferType(EstateOfferType offerType) {
        this.offerType = offerType;
    }

    public RoomType getRoomType() {
        return roomType;
    }

    public void setRoomType(RoomType roomType) {
        this.roomType = roomType;
    }

    public Town getTown() {
        return town;
    }

    public void setTown(Town town) {
        this.town = town;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setTotalSpace(Float totalSpace) {
        this.totalSpace = totalSpace;
    }

    public Float getTotalSpace() {
        return totalSpace;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public EstateType getEstateType() {
        return estateType;
    }

    public void setEstateType(EstateType estateType) {
        this.estateType = estateType;
    }

    public Integer getPerPage() {
        return perPage;
    }

    public void setPerPage(Integer perPage) {
        this.perPage = perPage;
    }

	public RSBranch getBranch() {
		return branch;
	}

	public void setBranch(RSBranch branch) {
		this.branch = branch;
	}
}
