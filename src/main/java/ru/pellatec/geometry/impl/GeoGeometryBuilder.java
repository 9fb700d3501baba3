/*
 * Builds GeoGeometry instances. Each static factory fixes the id, the GeometryType and the
 * ContextWriter for one kind of shape, the chained setters fill the optional geoobject id, label,
 * internal point and height, and geometry() returns the result. The returned object is an
 * anonymous inner class that reads the builder's fields on every call, so a setter called after
 * geometry() also changes every object already returned. Context writers emit the per-type data
 * that GeometryWriter appends after the common fields; factories passing null add nothing.
 */
package ru.pellatec.geometry.impl;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.IOException;

import ru.pellatec.geometry.ContextWriter;
import ru.pellatec.geometry.GeoGeometry;
import ru.pellatec.geometry.GeometryType;
import ru.pellatec.tiny.stream.DataOutputStream;

public class GeoGeometryBuilder {
	private final long id;
	private final GeometryType geometryType;
	private final Geometry geometry;
	private final ContextWriter contextWriter;
	private Long geoobjectId;
	private String label;
	private Point internalPoint;
	private Double geometryHeight;

	/**
	 * Private so that only the factories below choose a type and context writer; the optional
	 * fields start null.
	 */
	private GeoGeometryBuilder(long id, GeometryType type, Geometry geometry, ContextWriter context) {
		this.id = id;
		this.geometryType = type;
		this.geometry = geometry;
		this.contextWriter = context;
	}

	public GeoGeometryBuilder setGeoobjectId(Long geoobjectId) {
		this.geoobjectId = geoobjectId;
		return this;
	}

	public GeoGeometryBuilder setLabel(String label) {
		this.label = label;
		return this;
	}

	public GeoGeometryBuilder setInternalPoint(Point internalPoint) {
		this.internalPoint = internalPoint;
		return this;
	}

	public GeoGeometryBuilder setGeometryHeight(Double geometryHeight) {
		this.geometryHeight = geometryHeight;
		return this;
	}

	/**
	 * No copy is taken: every getter reads the builder's current field value, and each call
	 * creates a new instance.
	 */
	public GeoGeometry geometry() {
		return new GeoGeometry() {

			@Override
			public String getLabel() {
				return label;
			}

			@Override
			public Point getInternalPoint() {
				return internalPoint;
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
				return geometryType;
			}

			@Override
			public Double getGeometryHeight() {
				return geometryHeight;
			}

			@Override
			public Geometry getGeometry() {
				return geometry;
			}

			@Override
			public ContextWriter getContextWriter() {
				return contextWriter;
			}
		};

	}

	/**
	 * The point, line, arrow line, railway and tramway factories pass a null context writer, so
	 * their records end after the geometry.
	 */
	public static GeoGeometryBuilder point(long id, Point geometry) {
		return new GeoGeometryBuilder(id, GeometryType.POINT, geometry, null);
	}

	public static GeoGeometryBuilder line(long id, LineString geometry) {
		return new GeoGeometryBuilder(id, GeometryType.LINE, geometry, null);
	}

	public static GeoGeometryBuilder arrowLine(long id, LineString geometry) {
		return new GeoGeometryBuilder(id, GeometryType.ARROW_LINE, geometry, null);
	}

	/**
	 * width is final so the anonymous writer can capture it; a bridge record gets exactly one
	 * extra int.
	 */
	public static GeoGeometryBuilder bridge(long id, LineString geometry, final int width) {
		return new GeoGeometryBuilder(id, GeometryType.BRIDGE_LINE, geometry, new ContextWriter() {

			@Override
			public void write(DataOutputStream stream) throws IOException {
				stream.writeInt(width);
			}
		});
	}

	public static GeoGeometryBuilder railway(long id, LineString geometry) {
		return new GeoGeometryBuilder(id, GeometryType.RAILWAY_LINE, geometry, null);
	}
	
	public static GeoGeometryBuilder tramway(long id, LineString geometry) {
		return new GeoGeometryBuilder(id, GeometryType.TRAMWAY_LINE, geometry, null);
	}

	/**
	 * The four collection factories differ only in type code; each context writer makes the same
	 * single wrtieIntArray(null) call.
	 */
	public static GeoGeometryBuilder geometryCollection(long id, GeometryCollection geometry) {
		return new GeoGeometryBuilder(id, GeometryType.GEOMETRY_COLLECTION, geometry, new ContextWriter() {

			@Override
			public void write(DataOutputStream stream) throws IOException {
				stream.wrtieIntArray(null);
			}
		});
	}

	public static GeoGeometryBuilder bridgeGeometryCollection(long id, GeometryCollection geometry) {
		return new GeoGeometryBuilder(id, GeometryType.BRIDGE_GEOMETRY_COLLECTION, geometry, new ContextWriter() {

			@Override
			public void write(DataOutputStream stream) throws IOException {
				stream.wrtieIntArray(null);
			}
		});
	}

	public static GeoGeometryBuilder railwayGeometryCollection(long id, GeometryCollection geometry) {
		return new GeoGeometryBuilder(id, GeometryType.RAILWAY_GEOMETRY_COLLECTION, geometry, new ContextWriter() {

			@Override
			public void write(DataOutputStream stream) throws IOException {
				stream.wrtieIntArray(null);
			}
		});
	}
	
	public static GeoGeometryBuilder tramwayGeometryCollection(long id, GeometryCollection geometry) {
		return new GeoGeometryBuilder(id, GeometryType.TRAMWAY_GEOMETRY_COLLECTION, geometry, new ContextWriter() {

			@Override
			public void write(DataOutputStream stream) throws IOException {
				stream.wrtieIntArray(null);
			}
		});
	}
	/**
	 * Writes wrtieIntArray(null), a fixed false, then the convex flag, in that order.
	 */
	public static GeoGeometryBuilder polygon(long id, Polygon geometry, final boolean convex) {
		return new GeoGeometryBuilder(id, GeometryType.POLYGON, geometry, new ContextWriter() {

			@Override
			public void write(DataOutputStream stream) throws IOException {
				stream.wrtieIntArray(null);
				stream.writeBoolean(false);
				stream.writeBoolean(convex);
			}
		});
	}

	/**
	 * Takes a Polygon but tags it STATION_POINT. Its context follows the polygon layout with
	 * convex fixed to true, then adds four zero ints.
	 */
	public static GeoGeometryBuilder stationPoint(long id, Polygon geometry) {
		return new GeoGeometryBuilder(id, GeometryType.STATION_POINT, geometry, new ContextWriter() {

			@Override
			public void write(DataOutputStream stream) throws IOException {
				stream.wrtieIntArray(null);
				stream.writeBoolean(false);
				stream.writeBoolean(true);
				stream.writeInt(0);
				stream.writeInt(0);
				stream.writeInt(0);
				stream.writeInt(0);
			}
		});
	}

	/**
	 * All parameters are final because the anonymous writer captures them. The context is the
	 * text, angle and size, two zero ints, then direction written as a geometry.
	 */
	public static GeoGeometryBuilder glyph(long id, Point geometry, final String glyphText, final double angle,
			final double size, final LineString direction) {
		return new GeoGeometryBuilder(id, GeometryType.GLYPH, geometry, new ContextWriter() {

			@Override
			public void write(DataOutputStream stream) throws IOException {
				stream.writeUTF(glyphText);
				stream.writeDouble(angle);
				stream.writeDouble(size);
				stream.writeInt(0);
				stream.writeInt(0);
				stream.writeGeometry(direction);
			}
		});
	}

}
