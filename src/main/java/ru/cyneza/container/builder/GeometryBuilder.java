/*
 * Collects a JTS geometry plus an id, geo-object id and label. build() then turns the geometry
 * into a ru.cyneza geometry through the factory and copies those values onto it.
 */
package ru.cyneza.container.builder;

import com.vividsolutions.jts.geom.Geometry;

import ru.cyneza.geo.geom.GeometryFactory;

public class GeometryBuilder {

	protected Geometry geometry;

	protected Long id;

	protected Long geoObjectId;

	protected String labelString;

	protected final GeometryFactory geometryFactory;

	public GeometryBuilder(GeometryFactory geometryFactory) {
		this.geometryFactory = geometryFactory;
	}

	public ru.cyneza.geo.geom.Geometry<?> build() throws Exception {
		if (geometry == null) {
			// A JTS geometry is the only required input; the id, geo-object id and label may stay
			// null.
			throw new Exception("Geometry can`t be null");
		}
		ru.cyneza.geo.geom.Geometry<?> geometry = createGeomtry();
		geometry.setId(id);
		geometry.setGeoObjectId(geoObjectId);
		geometry.setLabelString(labelString);
		return geometry;
	}

	private ru.cyneza.geo.geom.Geometry<?> createGeomtry() throws Exception {
		try {
			return geometryFactory.createGeometry(geometry);
		} catch (Exception e) {
			// Only the cause's message is copied into the new exception, together with the class
			// of the JTS geometry that failed.
			throw new Exception("Unable to create geometry for class: " + geometry.getClass().getCanonicalName() + ", cause: "
					+ e.getMessage());
		}
	}

	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setGeoObjectId(Long geoObjectId) {
		this.geoObjectId = geoObjectId;
	}

	public void setLabelString(String labelString) {
		this.labelString = labelString;
	}

	public Long getId() {
		return id;
	}
}
