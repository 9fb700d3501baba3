/*
 * Car body styles, from sedan and hatchback to pickup and cabriolet.
 */
package ru.cyneza.geo.models.market.offers;

public enum CarBodyType {

	SEDAN, HATCHBACK, WAGON, SUV, COUPE, MINIVAN, MINIBUS, PICKUP, CABRIOLET
}
