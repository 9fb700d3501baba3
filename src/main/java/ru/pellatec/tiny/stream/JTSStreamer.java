/*
 * Serializes JTS line strings, points, polygons and geometry collections as a type tag followed by
 * their coordinates, and reads them back into new geometries. The tag is the GeometryType ordinal,
 * so reordering that enum's constants changes the format. Collections recurse through write and
 * read, and polygons nest coordinate arrays. Every coordinate is two doubles or two floats
 * depending on the precision flag, which is not stored, so writer and reader need the same flag.
 */
package ru.pellatec.tiny.stream;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.pellatec.geometry.GeometryType;

class JTSStreamer {
	final private boolean doublePrecision;
	private static final GeometryFactory geometryFactory = new GeometryFactory();
	
	public JTSStreamer(boolean doublePrecision){
		this.doublePrecision = doublePrecision;
	}
	
	// read an element count and reject negative values
	private static int readCount(DataInputStream dataInputStream) throws IOException{
		// A negative count is rejected here, before any loop or list depends on it.
		int count = dataInputStream.rawReadInt();
		if(count < 0) throw new IOException("Negative element count " + count);
		return count;
	}
	
	// stream geometry objects depending on their types
	public void write(Geometry geometry, DataOutputStream dataOutputStream) throws IOException{
		// The order of these checks matters. LinearRing extends LineString, so rings are tagged
		// LINE. JTS multi-geometries extend GeometryCollection, so they are written as plain
		// collections and read back as GeometryCollection.
		if(geometry instanceof LineString){
			this.writeLineString((LineString)geometry, dataOutputStream);
		} else if(geometry instanceof Point){
			this.writePoint((Point)geometry, dataOutputStream);
		} else if(geometry instanceof Polygon){
			this.writePolygon((Polygon)geometry, dataOutputStream);
		} else if(geometry instanceof GeometryCollection){
			this.writeGeometryCollection((GeometryCollection)geometry, dataOutputStream);
		} else {
			throw new IllegalArgumentException("Unknown geometry type "+geometry.getClass().getSimpleName());
		}
	}
	
	// read geometry objects depending on their type ordinal
	public Geometry read(DataInputStream dataInputStream) throws IOException{
		// The tag was written by writeInt, which leaves any real ordinal unchanged, so a raw read
		// returns it directly.
		int type = dataInputStream.rawReadInt();
		if(type==GeometryType.LINE.ordinal()){
			return this.readLineString(dataInputStream);
		} else if(type==GeometryType.POINT.ordinal()){
			return this.readPoint(dataInputStream);
		} else if(type==GeometryType.POLYGON.ordinal()){
			return this.readPolygon(dataInputStream);
		} else if(type==GeometryType.GEOMETRY_COLLECTION.ordinal()){
			return this.readGeometryCollection(dataInputStream);
		} else {
			throw new IllegalArgumentException("Unknown geometry type#"+type);
		}
	}
	
	// write an array of coordinate objects
	public void writeCoordinates(Coordinate[] coordinates, DataOutputStream dataOutputStream) throws IOException{
		// The layout is the count, then x and y for each coordinate; in float mode each value is
		// cast to float, so precision is lost before writing.
		dataOutputStream.writeInt(coordinates.length);
		for(Coordinate coordinate : coordinates){
			if(doublePrecision){
				dataOutputStream.writeDouble(coordinate.x);
				dataOutputStream.writeDouble(coordinate.y);
			} else{
				// Float values bypass NullConverter by writing straight to the underlying stream.
				dataOutputStream.getOutStream().writeFloat((float) coordinate.x);
				dataOutputStream.getOutStream().writeFloat((float) coordinate.y);
			}
		}
	}
	
	// read an array of coordinate objects
	public Coordinate[] readCoordinates(DataInputStream dataInputStream) throws IOException{
		int count = readCount(dataInputStream);
		// A list is used instead of an array sized from count, so a large count is not allocated
		// before its data is read.
		List<Coordinate> coordinates = new ArrayList<Coordinate>();
		for(int i = 0; i < count; i++){
			if(doublePrecision){
				coordinates.add(new Coordinate(dataInputStream.rawReadDouble(), dataInputStream.rawReadDouble()));
			} else{
				// Floats are widened back to double, so a value written as 1.1 comes back as about
				// 1.100000023841858.
				coordinates.add(new Coordinate(dataInputStream.getInStream().readFloat(), dataInputStream.getInStream().readFloat()));
			}
		}
		return coordinates.toArray(new Coordinate[coordinates.size()]);
	}
	
	// Write LineString object into data output stream
	public void writeLineString(LineString lineString, DataOutputStream dataOutputStream) throws IOException{
		// Writes the tag itself so that read can dispatch; writeCoordinates then adds the count
		// and the pairs.
		dataOutputStream.writeInt(GeometryType.LINE.ordinal());
		this.writeCoordinates(lineString.getCoordinates(), dataOutputStream);
	}
	
	// Read JTS LineString object from data input stream
	private Geometry readLineString(DataInputStream dataInputStream) throws IOException{
		Coordinate[] coordinates = this.readCoordinates(dataInputStream);
		return JTSStreamer.geometryFactory.createLineString(coordinates);
	}
	
	// Write JTS Point object into the data output stream
	private void writePoint(Point point, DataOutputStream dataOutputStream) throws IOException{
		dataOutputStream.writeInt(GeometryType.POINT.ordinal());
		// Unlike line strings, points carry no count: just the tag and one x, y pair.
		if(doublePrecision){
			dataOutputStream.writeDouble(point.getX());
			dataOutputStream.writeDouble(point.getY());
		} else{
			dataOutputStream.getOutStream().writeFloat((float) point.getX());
			dataOutputStream.getOutStream().writeFloat((float) point.getY());
		}
	}
	
	// Read JTS Point object from the data input stream
	private Geometry readPoint(DataInputStream dataInputStream) throws IOException{
		if(doublePrecision){
			// Java evaluates arguments left to right, so x is read before y, as they were written.
			return JTSStreamer.geometryFactory.createPoint(new Coordinate(dataInputStream.rawReadDouble(), dataInputStream.rawReadDouble()));
		} else{
			return JTSStreamer.geometryFactory.createPoint(new Coordinate(dataInputStream.getInStream().readFloat(), dataInputStream.getInStream().readFloat()));
		}
	}
	
	// Write JTS Polygon object into dataOutputStream
	private void writePolygon(Polygon polygon, DataOutputStream dataOutputStream) throws IOException{
		// The layout is tag, exterior ring coordinates, interior ring count, then each interior
		// ring's coordinates.
		dataOutputStream.writeInt(GeometryType.POLYGON.ordinal());
		this.writeCoordinates(polygon.getExteriorRing().getCoordinates(), dataOutputStream);
		dataOutputStream.writeInt(polygon.getNumInteriorRing());
		for(int i=0; i<polygon.getNumInteriorRing(); i++){
			this.writeCoordinates(polygon.getInteriorRingN(i).getCoordinates(), dataOutputStream);
		}
	}
	
	// Read JTS Polygon object from a data input stream
	private Geometry readPolygon(DataInputStream dataInputStream) throws IOException{
		// JTS validates rings here and throws if the coordinates do not form a closed ring.
		LinearRing exteriorRing = JTSStreamer.geometryFactory.createLinearRing(this.readCoordinates(dataInputStream));
		int ringCount = readCount(dataInputStream);
		List<LinearRing> interiorRings = new ArrayList<LinearRing>();
		for(int i=0; i < ringCount; i++){
			interiorRings.add(JTSStreamer.geometryFactory.createLinearRing(this.readCoordinates(dataInputStream)));
		}
		return JTSStreamer.geometryFactory.createPolygon(exteriorRing, interiorRings.toArray(new LinearRing[interiorRings.size()]));
	}
	
	private void writeGeometryCollection(GeometryCollection geometryCollection, DataOutputStream dataOutputStream) throws IOException{
		// Writes the tag and member count, then each member with its own tag through write, so
		// nested collections recurse to any depth.
		dataOutputStream.writeInt(GeometryType.GEOMETRY_COLLECTION.ordinal());
		dataOutputStream.writeInt(geometryCollection.getNumGeometries());
		for(int i=0; i < geometryCollection.getNumGeometries(); i++){
			this.write(geometryCollection.getGeometryN(i), dataOutputStream);
		}
	}
	
	private Geometry readGeometryCollection(DataInputStream dataInputStream) throws IOException{
		// Each member is read through read, which consumes its own type tag first.
		int count = readCount(dataInputStream);
		List<Geometry> geometries = new ArrayList<Geometry>();
		for(int i = 0; i < count; i++){
			geometries.add(this.read(dataInputStream));
		}
		// A count of zero yields an empty GeometryCollection.
		return JTSStreamer.geometryFactory.createGeometryCollection(geometries.toArray(new Geometry[geometries.size()]));
	}
}
