package ru.cyneza.geo.models.market;

/**
 * Kind of a used goods offer.
 */
public enum OfferType {

	

}
