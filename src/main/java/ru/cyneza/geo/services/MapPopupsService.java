/*
 * Declares building a link to one place from its details and coordinates.
 */
package ru.cyneza.geo.services;

public interface MapPopupsService {

	String getThisPlaceLink(String title, String address, String uid,
			double latitude, double longitude, Integer zoom);

}
