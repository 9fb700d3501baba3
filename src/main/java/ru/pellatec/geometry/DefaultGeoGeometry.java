/*
 * Holds one geometry record as a plain value object. Every field is fixed at construction except
 * the geometry, which setGeometry can replace. The copy constructor takes all other values from an
 * existing GeoGeometry, so a caller can swap in a transformed shape while keeping the id, type,
 * label and context writer.
 */
package ru.pellatec.geometry;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

public class DefaultGeoGeometry implements GeoGeometry {
	
	private final long id;
	private final Long geoobjectId;
	private final GeometryType geoometryType;
	private final String label;
	private Geometry geometry;
	private final Point internalPoint;
	private final Double geometryHeight;
	private final ContextWriter contextWriter;
	
	/**
	 * Shares whatever other's getters return, including its internal point and context writer; a
	 * null other throws NullPointerException.
	 */
	public DefaultGeoGeometry(GeoGeometry other, Geometry geometry) {
		this(other.getId(), other.getGeoobjectId(), other.getGeometryType(), other.getLabel(), geometry, other.getInternalPoint(), other.getGeometryHeight(), other.getContextWriter());
	}
	
	public DefaultGeoGeometry(long id, Long geoobjectId, GeometryType geoometryType, String label, Geometry geometry, Point internalPoint, 
			Double geometryHeight, ContextWriter contextWriter) {
		this.id = id;
		this.geoobjectId = geoobjectId;
		this.geoometryType = geoometryType;
		this.label = label;
		this.geometry = geometry;
		this.internalPoint = internalPoint;
		this.geometryHeight = geometryHeight;
		this.contextWriter = contextWriter;
	}


	@Override
	public long getId() {
		return id;
	}

	@Override
	public Long getGeoobjectId() {
		return geoobjectId;
	}

	@Override
	public GeometryType getGeometryType() {
		return geoometryType;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public Geometry getGeometry() {
		return geometry;
	}
	
	/**
	 * This is the only mutator. Replacing the geometry leaves internalPoint unchanged, so the two
	 * may no longer agree.
	 */
	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	@Override
	public Point getInternalPoint() {
		return internalPoint;
	}

	@Override
	public Double getGeometryHeight() {
		return geometryHeight;
	}
	
	@Override
	public ContextWriter getContextWriter() {
		return contextWriter;
	}
	

}
