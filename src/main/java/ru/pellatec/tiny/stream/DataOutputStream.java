/*
 * Writes values for the matching DataInputStream through a wrapped java.io.DataOutputStream. Boxed
 * arguments go through NullConverter, so null is written as a marker value of the same width.
 * Geometries are handed to a JTSStreamer, which writes through this object and its underlying
 * stream.
 */
package ru.pellatec.tiny.stream;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import java.io.IOException;
import java.io.OutputStream;

/**
 * DataOuputStream wrapper that cares about null-value instances
 */
public class DataOutputStream {
	final private java.io.DataOutputStream outStream;
	final private JTSStreamer jtsStreamer;
	
	public DataOutputStream(OutputStream outStream, boolean doublePrecision){
		if(outStream==null) throw new IllegalArgumentException("Output stream must be valid (not null)");
		this.outStream = new java.io.DataOutputStream(outStream);
		// Must match the reader's flag; it decides whether geometry coordinates take 8 or 4 bytes
		// each.
		this.jtsStreamer = new JTSStreamer(doublePrecision);
	}
	
	public void close() throws IOException{
		this.outStream.close();
	}
	
	public void writeInt(Integer value) throws IOException{
		this.outStream.writeInt(NullConverter.fixInteger(value));
	}
	
	public void writeShort(short v) throws IOException{
		this.outStream.writeShort(v);
	}
	
	public void writeLong(Long v) throws IOException{
		this.outStream.writeLong(NullConverter.fixLong(v));
	}
	
	public void writeDouble(Double value) throws IOException{
		this.outStream.writeDouble(NullConverter.fixDouble(value));
	}
	
	//This method writes 4 bytes, which is less accurate than writeDouble
	public void writeFloat(Float v) throws IOException{
		this.outStream.writeFloat(NullConverter.fixFloat(v));
	}
	
	public void writeUTF(String s) throws IOException{
		this.outStream.writeUTF(NullConverter.fixString(s));
	}
	
	public void writeCoordinate(Coordinate point) throws IOException{
		// A null coordinate becomes a single marker double with no y value, and readCoordinate
		// stops after reading it.
		if(point == null){
			this.writeDouble(null);
		} else{
			this.writeDouble(point.x);
			this.writeDouble(point.y);
		}
	}
	
	public void writeJTSPoint(Point jtsPoint) throws IOException{
		// Same layout as writeCoordinate, so readJTSPoint or readCoordinate can read it back.
		if(jtsPoint == null){
			this.writeDouble(null);
		} else{
			this.writeDouble(jtsPoint.getX());
			this.writeDouble(jtsPoint.getY());
		}
	}
	
	public void writeBoolean(Boolean v) throws IOException{
		// Booleans have no null marker, so null is rejected instead of written.
		if(v==null) throw new IOException("Unable to access null-boolean value");
		this.outStream.writeBoolean(v);
	}
	
	public void wrtieIntArray(int[] array) throws IOException{
		// The layout is the int length followed by each element; a null array is one marker int,
		// which readIntArray turns back into null.
		if(array == null){
			this.writeInt(null);
		} else{
			this.writeInt(array.length);
			for(int element : array)
				this.writeInt(element);
		}
	}
	
	// Advanced stuff for geometrical objects IO
	public void writeGeometry(Geometry geometry) throws IOException{
		this.jtsStreamer.write(geometry, this);
	}
	/**
	 * @return the outStream
	 */
	public java.io.DataOutputStream getOutStream() {
		return outStream;
	}
}
