/*
 * Serializes JTS geometries to this package's own data streams and back, as an int type tag
 * followed by a body for each type. write dispatches on the runtime class, and the matching writer
 * emits the tag and body. read consumes the tag and hands the rest to the private reader, which
 * builds the geometry through the GisUtils factory. Collections recurse through write and read for
 * each member. Both directions consult the static DOUBLE_PRECISION flag, so a stream reads back
 * correctly only while the flag still holds the value it had when the stream was written.
 */
package ru.cyneza.container.serial.stream;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.IOException;
import java.util.Arrays;

import ru.cyneza.geo.utils.GisUtils;

public class JTSStreamer {

	/**
	 * Public, mutable and shared by every caller. When false, each ordinate is cast to float, so a
	 * value such as 0.1 comes back only approximately equal.
	 */
	public static boolean DOUBLE_PRECISION = true;

	/**
	 * The instanceof order matters: LinearRing subclasses LineString and is written with tag 2,
	 * and the multi-geometries subclass GeometryCollection and take tag 4. A null geometry matches
	 * no branch and fails with a NullPointerException when the error message is built.
	 */
	public static void write(final Geometry geometry, final DataOutputStream dataOutputStream) throws IOException {
		if (geometry instanceof LineString) {
			writeLineString((LineString) geometry, dataOutputStream);
		} else if (geometry instanceof Point) {
			writePoint((Point) geometry, dataOutputStream);
		} else if (geometry instanceof Polygon) {
			writePolygon((Polygon) geometry, dataOutputStream);
		} else if (geometry instanceof GeometryCollection) {
			writeGeometryCollection((GeometryCollection) geometry, dataOutputStream);
		} else {
			throw new IllegalArgumentException("Unknown geometry type " + geometry.getClass().getSimpleName());
		}
	}

	public static Geometry read(final DataInputStream dataInputStream) throws IOException {
		// The tag is one of those written by writeLineString, writePoint, writePolygon or
		// writeGeometryCollection. Tag 1 is never written, so it falls to the default and throws.
		int type = dataInputStream.rawReadInt();
		switch (type) {
			case 2:
				return readLineString(dataInputStream);
			case 0:
				return readPoint(dataInputStream);
			case 3:
				return readPolygon(dataInputStream);
			case 4:
				return readGeometryCollection(dataInputStream);
			default:
				throw new IllegalArgumentException("Unknown geometry type#" + type);
		}
	}

	public static void writeCoordinates(final Coordinate[] coordinates, final DataOutputStream dataOutputStream)
			throws IOException {
		// A length prefix comes first, then x and y for each coordinate; z is not written.
		// Example: a three-point line in double mode becomes count 3 followed by six doubles in x,
		// y order.
		dataOutputStream.writeInt(coordinates.length);
		for (Coordinate coordinate : coordinates) {
			if (DOUBLE_PRECISION) {
				dataOutputStream.writeDouble(coordinate.x);
				dataOutputStream.writeDouble(coordinate.y);
			} else {
				dataOutputStream.writeFloat((float) coordinate.x);
				dataOutputStream.writeFloat((float) coordinate.y);
			}
		}
	}

	public static Coordinate[] readCoordinates(final DataInputStream dataInputStream) throws IOException {
		// The prefix sizes the array directly, and a count of zero yields an empty array.
		Coordinate[] coordinates = new Coordinate[dataInputStream.rawReadInt()];
		for (int i = 0; i < coordinates.length; i++) {
			if (DOUBLE_PRECISION) {
				coordinates[i] = new Coordinate(dataInputStream.rawReadDouble(), dataInputStream.rawReadDouble());
			} else {
				coordinates[i] = new Coordinate(dataInputStream.rawReadFloat(), dataInputStream.rawReadFloat());
			}
		}
		return coordinates;
	}

	public static void writeLineString(final LineString lineString, final DataOutputStream dataOutputStream)
			throws IOException {
		dataOutputStream.writeInt(2);
		writeCoordinates(lineString.getCoordinates(), dataOutputStream);
	}

	private static Geometry readLineString(final DataInputStream dataInputStream) throws IOException {
		Coordinate[] coordinates = readCoordinates(dataInputStream);
		return GisUtils.getGeometryFactory().createLineString(coordinates);
	}

	private static void writePoint(final Point point, final DataOutputStream dataOutputStream) throws IOException {
		// A point has no count prefix: its two ordinates follow the tag directly.
		dataOutputStream.writeInt(0);
		if (DOUBLE_PRECISION) {
			dataOutputStream.writeDouble(point.getX());
			dataOutputStream.writeDouble(point.getY());
		} else {
			dataOutputStream.writeFloat((float) point.getX());
			dataOutputStream.writeFloat((float) point.getY());
		}
	}

	private static Geometry readPoint(final DataInputStream dataInputStream) throws IOException {
		if (DOUBLE_PRECISION) {
			return GisUtils.getGeometryFactory().createPoint(
					new Coordinate(dataInputStream.rawReadDouble(), dataInputStream.rawReadDouble()));
		} else {
			return GisUtils.getGeometryFactory().createPoint(
					new Coordinate(dataInputStream.rawReadFloat(), dataInputStream.rawReadFloat()));
		}
	}

	private static void writePolygon(final Polygon polygon, final DataOutputStream dataOutputStream) throws IOException {
		// Layout is tag 3, the exterior ring's coordinates with their own count, the number of
		// holes, then each hole's coordinates. readPolygon must consume them in exactly this
		// order.
		dataOutputStream.writeInt(3);
		writeCoordinates(polygon.getExteriorRing().getCoordinates(), dataOutputStream);
		dataOutputStream.writeInt(polygon.getNumInteriorRing());
		for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
			writeCoordinates(polygon.getInteriorRingN(i).getCoordinates(), dataOutputStream);
		}
	}

	private static Geometry readPolygon(final DataInputStream dataInputStream) throws IOException {
		// The exterior ring is read before the hole count because writePolygon emits it first.
		LinearRing exteriorRing = GisUtils.getGeometryFactory().createLinearRing(readCoordinates(dataInputStream));
		LinearRing[] interiorRings = new LinearRing[dataInputStream.rawReadInt()];
		for (int i = 0; i < interiorRings.length; i++) {
			interiorRings[i] = GisUtils.getGeometryFactory().createLinearRing(readCoordinates(dataInputStream));
		}
		return GisUtils.getGeometryFactory().createPolygon(exteriorRing, interiorRings);
	}

	private static void writeGeometryCollection(final GeometryCollection geometryCollection,
			final DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(4);
		// The member count follows the tag. Each member carries its own tag through write, so
		// nested collections recurse.
		dataOutputStream.writeInt(geometryCollection.getNumGeometries());
		for (int i = 0; i < geometryCollection.getNumGeometries(); i++) {
			write(geometryCollection.getGeometryN(i), dataOutputStream);
		}
	}

	private static Geometry readGeometryCollection(final DataInputStream dataInputStream) throws IOException {
		Geometry[] geometries = new Geometry[dataInputStream.rawReadInt()];
		for (int i = 0; i < geometries.length; i++) {
			geometries[i] = read(dataInputStream);
		}
		// The stream keeps no subtype, so members all of one kind come back as the multi-geometry
		// of that kind (a multi-polygon is written as a collection of polygons).
		Class<?> memberClass = geometries.length > 0 ? geometries[0].getClass() : null;
		// Any member whose exact class differs resets memberClass to null. So a point plus a line,
		// or a nested MultiPolygon member, comes back as a plain GeometryCollection. With no
		// members the loop does not run, and the result is an empty GeometryCollection.
		for (Geometry geometry : geometries) {
			if (geometry.getClass() != memberClass) {
				memberClass = null;
			}
		}
		if (memberClass == Polygon.class) {
			// Copying into a typed array gives the factory the array type it needs. The copy
			// cannot fail, because every member was checked to be exactly Polygon.
			return GisUtils.getGeometryFactory().createMultiPolygon(Arrays.copyOf(geometries, geometries.length, Polygon[].class));
		}
		if (memberClass == LineString.class) {
			return GisUtils.getGeometryFactory().createMultiLineString(Arrays.copyOf(geometries, geometries.length, LineString[].class));
		}
		if (memberClass == Point.class) {
			return GisUtils.getGeometryFactory().createMultiPoint(Arrays.copyOf(geometries, geometries.length, Point[].class));
		}
		return GisUtils.getGeometryFactory().createGeometryCollection(geometries);
	}
}
