/*
 * Reads values written by the matching DataOutputStream from a wrapped java.io.DataInputStream.
 * Boxed reads turn NullConverter marker values back into null, while raw reads return plain
 * primitives. Geometry reading goes to a JTSStreamer that calls back into this object, so reads
 * must mirror the writer's order and precision flag.
 */
package ru.pellatec.tiny.stream;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * DataInputStream wrapper that cares about null-value instances
 */
public class DataInputStream {
	final private java.io.DataInputStream inStream;
	final private JTSStreamer jtsStreamer;
	private static final GeometryFactory geometryFactory = new GeometryFactory();
	
	public DataInputStream(InputStream inStream, boolean doublePrecision){
		if(inStream==null) throw new IllegalArgumentException("Input stream must be valid (not null)");
		this.inStream = new java.io.DataInputStream(inStream);
		// The flag picks 8-byte doubles or 4-byte floats for geometry coordinates and must equal
		// the writer's flag, as the stream does not record it.
		this.jtsStreamer = new JTSStreamer(doublePrecision);
	}
	
	public void close() throws IOException{
		this.inStream.close();
	}
	
	public Integer readInt() throws IOException{
		return NullConverter.restoreInteger(this.inStream.readInt());
	}
	
	public Long readLong() throws IOException{
		return NullConverter.restoreLong(this.inStream.readLong());
	}
	
	public Double readDouble() throws IOException{
		return NullConverter.restoreDouble(this.inStream.readDouble());
	}
	
	// raw reading int
	public int rawReadInt() throws IOException{
		return this.inStream.readInt();
	}
	
	public short rawReadShort() throws IOException{
		return this.inStream.readShort();
	}
	
	public long rawReadLong() throws IOException{
		return this.inStream.readLong();
	}
	
	public double rawReadDouble() throws IOException{
		return this.inStream.readDouble();
	}
	
	// String reading
	public String readUTF() throws IOException{
		return NullConverter.restoreString(this.inStream.readUTF());
	}
	
	public Coordinate readCoordinate() throws IOException{
		// A null coordinate is stored as one marker double with no y, so only x is read null-aware
		// and y is read raw.
		Double x = this.readDouble();
		if (x == null) return null;
		return new Coordinate(x, this.rawReadDouble());
	}
	
	public Point readJTSPoint() throws IOException{
		Double x = this.readDouble();
		if (x == null) return null;
		return DataInputStream.geometryFactory.createPoint(new Coordinate(x, this.rawReadDouble()));
	}
	
	public boolean readBoolean() throws IOException{
		return this.inStream.readBoolean();
	}
	
	public int[] readIntArray() throws IOException{
		Integer length = this.readInt();
		if(length == null) return null;
		if(length < 0) throw new IOException("Negative array length " + length);
		// Starts at no more than 1024 slots and grows as elements arrive, so a huge length read
		// from the stream hits end of stream instead of being allocated up front.
		int[] array = new int[Math.min(length, 1024)];
		for(int i=0; i<length; i++){
			// Capacity doubles but is capped at length; for length 3000 the array goes 1024, then
			// 2048, then 3000.
			if(i == array.length) array = Arrays.copyOf(array, (int) Math.min((long) length, array.length * 2L));
			array[i] = this.rawReadInt();
		}
		return array;
	}
	
	// Advanced geometry objects IO
	public java.io.DataInputStream getInStream(){
		return this.inStream;
	}
	
	public Geometry readJTSGeometry() throws IOException{
		return this.jtsStreamer.read(this);
	}
}
