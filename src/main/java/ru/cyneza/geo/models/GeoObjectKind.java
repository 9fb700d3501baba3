/*
 * Bit flags for geo object kinds that can be OR-ed together, plus conversion of a flag set into a
 * comma-separated list of entity class names.
 */
package ru.cyneza.geo.models;

import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.routing2.RouteStation;

public final class GeoObjectKind {
	
	public static final int BUILDING = 1;
	
	public static final int DISTRICT = 2;
	
	public static final int STREET = 4;
	
	public static final int TOWN = 8;
	
	public static final int ROUTE_STATION = 16;
	
	private GeoObjectKind() {}
	
	/**
	 * Checks each flag in a fixed order, so kind 5 (BUILDING | STREET) gives "Building, Street";
	 * unknown bits are ignored and 0 gives an empty string.
	 */
	public static String toClassesName(int kind){
		StringBuilder classes = new StringBuilder();
		
		if ((kind & BUILDING) > 0) {
			classes.append(Building.class.getSimpleName()).append(", ");
		}
		
		if ((kind & DISTRICT) > 0) {
			classes.append(District.class.getSimpleName()).append(", ");
		}
		
		if ((kind & STREET) > 0) {
			classes.append(Street.class.getSimpleName()).append(", ");
		}
		
		if ((kind & TOWN) > 0) {
			classes.append(Town.class.getSimpleName()).append(", ");
		}
		
		if ((kind & ROUTE_STATION) > 0) {
			classes.append(RouteStation.class.getSimpleName()).append(", ");
		}
		
		if (classes.length() > 0) {
			// Cuts the trailing comma and space left by the last appended name.
			classes.setLength(classes.length() - 2);
		}
		
		return classes.toString();
	}
	
}
