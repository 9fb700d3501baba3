/*
 * Street and building-number accessors; Billboard implements them and formats them in getAddress.
 */
package ru.cyneza.billboard.models;

import ru.cyneza.geo.models.geoobject.Street;

public interface WithAddress {

	Street getStreet();

	void setStreet(Street street);

	String getBuildingNumber();

	void setBuildingNumber(String buildingNumber);
	
}
