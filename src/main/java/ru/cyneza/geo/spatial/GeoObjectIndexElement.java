/*
 * Holds a geo-object id together with its JTS geometry. Both fields are final and are set only in
 * the constructor.
 */
package ru.cyneza.geo.spatial;

import com.vividsolutions.jts.geom.Geometry;

public class GeoObjectIndexElement {
	private final Geometry geometry;
	private final Long geoObjectId;

	public GeoObjectIndexElement(final Long geoObjectId, final Geometry geometry) {
		this.geoObjectId = geoObjectId;
		this.geometry = geometry;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	public Long getGeoObjectId() {
		return geoObjectId;
	}

}
