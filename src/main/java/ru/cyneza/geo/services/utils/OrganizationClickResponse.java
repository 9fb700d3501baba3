/*
 * Mutable holder for a click on an organization: geo object id, organization id and coordinate,
 * all filled through setters.
 */
package ru.cyneza.geo.services.utils;

import ru.cyneza.util.Coordinate;

public class OrganizationClickResponse {
	/**
	 * Both ids default to 0, and the coordinate to null, until their setters run.
	 */
	private long geoobjectId;
	private long organizationId;
	private Coordinate coordinate;
	
	public long getGeoobjectId() {
		return geoobjectId;
	}
	
	public void setGeoobjectId(long geoobjectId) {
		this.geoobjectId = geoobjectId;
	}
	
	public Coordinate getCoordinate() {
		return coordinate;
	}
	
	public void setCoordinate(Coordinate coordinate) {
		this.coordinate = coordinate;
	}

	public void setOrganizationId(long organizationId) {
		this.organizationId = organizationId;
	}

	public long getOrganizationId() {
		return organizationId;
	}
}
