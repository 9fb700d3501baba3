/*
 * Deprecated real-estate listing entity with plain accessors for a building, the publishing user
 * and organization, a price with its currency, floor, areas, free text and three enum
 * classifications. None of its methods validates or derives values; toString gives a short
 * summary.
 */
package ru.cyneza.geo.models.estate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.WebEntityBean;
import ru.cyneza.geo.models.geoobject.building.Building;

@Entity
@Deprecated
public class Estate extends WebEntityBean {

    private static final long serialVersionUID = 1L;

    /**
     * Адрес недвижимости
     */

    @ManyToOne
    private Building building;

    @ManyToOne
    private User user;
    /**
     * Организация, от которой идет публикация объявления
     */
    @ManyToOne
    private Organization organization;
    /**
     * цена
     */
    private Float price;
    /**
     * Валюта цены
     */
    @Enumerated
    private Currency currency;
    /**
     * Этаж
     */
    private Integer floor;
    /**
     * Общая площадь помещения
     */
    private Float totalSpace;
    /**
     * Площадь жилой части помещения
     */
    private Float livingSpace;
    /**
     * Площадь кухни
     */
    private Float kitchenSpace;
    /**
     * Информация об объекте
     */
    private String information;

    /**
     * Тип заказа
     */
    @Enumerated
    @Column(nullable = false)
    private OrderType orderType;
    /**
     * Тип недвижимости
     */
    @Enumerated
    @Column(nullable = false)
    private EstateType estateType;
    /**
     * Тип комнаты
     */
    @Enumerated
    @Column(nullable = false)
    private RoomType roomType;

    public Building getBuilding() {
        return building;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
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

    /**
     * The three areas are independent Floats, and nothing here checks that living and kitchen
     * space fit within totalSpace.
     */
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

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    /**
     * OrderType, EstateType and RoomType are stored as ordinals in columns declared non-null, so
     * all three need values before a row is written, and reordering their constants remaps saved
     * rows.
     */
    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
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

    /**
     * Returns true exactly when an organization is set, and false when it is null.
     */
    public boolean asIndividual() {
        return getOrganization() != null;
    }

    @Override
    public String toString() {
        // Formats organization, building, price, orderType and estateType through their toString;
        // OrderType prints its label, and null fields print as null.
        return String.format("Estate(%s, %s, %s, %s, %s)", organization, building, price, orderType, estateType);
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

}
