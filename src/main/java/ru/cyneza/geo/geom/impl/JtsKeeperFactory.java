/*
 * Wraps JTS geometries in JtsGeometryKeeper instances and can first rebuild a geometry with a
 * factory whose own class, coordinate sequence factory and precision model are all Serializable.
 * In that mode the constructor fails at once if the shared factory from GisUtils does not pass
 * this test. createGeometry then copies only geometries whose factory fails it, keeping the SRID.
 * The feature and type-code overloads return null, and initializeGeometry does nothing.
 */
package ru.cyneza.geo.geom.impl;

import java.io.Serializable;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.GeometryFactory;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.utils.GisUtils;

/**
 * Фабрика обобщенной геометрии для {@link JtsGeometryKeeper}.
 * Осуществляет клонирование com.vividsolutions.jts.geom.Geometry для
 * возможности обеспечения сериализации.
 */
public class JtsKeeperFactory implements GeometryFactory {

	private final boolean onlySeriazbaleGeometry;
	private final com.vividsolutions.jts.geom.GeometryFactory serializableFactory;

	public JtsKeeperFactory() {
		this(false);
	}

	public JtsKeeperFactory(boolean onlySeriazbaleGeometry) {
		this.onlySeriazbaleGeometry = onlySeriazbaleGeometry;
		this.serializableFactory = GisUtils.getGeometryFactory();

		// The check runs only when serializable geometry is required, so the default constructor
		// never throws here.
		if (onlySeriazbaleGeometry && !isSeriazableGeometryFactory(this.serializableFactory)) {
			throw new IllegalArgumentException("Unable to create serializable GeometryFactory");
		}
	}

	@Override
	public Geometry<?> createGeometry(com.vividsolutions.jts.geom.Geometry geometry) {
		com.vividsolutions.jts.geom.Geometry serialized = geometry;

		if (onlySeriazbaleGeometry && !isSeriazableGeometryFactory(geometry.getFactory())) {
			serialized = serializableFactory.createGeometry(geometry);
			// The SRID is set explicitly so the keeper records the source geometry's value.
			serialized.setSRID(geometry.getSRID());
		}

		return new JtsGeometryKeeper(serialized);
	}

	private boolean isSeriazableGeometryFactory(com.vividsolutions.jts.geom.GeometryFactory factory) {
		return ((factory instanceof Serializable) && (factory.getCoordinateSequenceFactory() instanceof Serializable) && (factory
				.getPrecisionModel() instanceof Serializable));
	}

	@Override
	public void initializeGeometry(Geometry<?> geometry) {

	}

	@Override
	public Geometry<?> createGeometry(Feature feature) {
		return null;
	}

	@Override
	public Geometry<?> createGeometry(int featureType) {
		return null;
	}

}
