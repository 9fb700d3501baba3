/*
 * Declares the contract that turns raw town and street strings into parsed TownName and StreetName
 * values.
 */
package ru.cyneza.geo.services.parser;

public interface AddressParser {

	public TownName parseTownName(String townName);
	public StreetName parseStreetName(String streetName);
	
}
