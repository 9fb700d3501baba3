package ru.cyneza.geo.models.market;

public enum OfferType {

	

}
