/*
 * Writes values in the layout DataInputStream reads back, passing boxed values through
 * DataConverter so null becomes a per-type marker. A null composite value is written as a single
 * marker in place of its first field, and the reader stops after that field.
 */
package ru.cyneza.container.serial.stream;

import com.vividsolutions.jts.geom.Point;

import java.awt.geom.Point2D;
import java.io.IOException;

public class DataOutputStream {

	private final java.io.DataOutputStream outStream;
	private final DataConverter dataConverter;

	public DataOutputStream(final java.io.OutputStream outStream) {
		if (outStream == null) {
			throw new IllegalArgumentException("Output stream must be valid (not null)");
		}
		this.outStream = new java.io.DataOutputStream(outStream);
		this.dataConverter = new DataConverter();
	}

	public void close() throws IOException {
		outStream.close();
	}

	public void writeInt(final Integer value) throws IOException {
		outStream.writeInt(dataConverter.fixInteger(value));
	}

	public void writeLong(final Long value) throws IOException {
		outStream.writeLong(dataConverter.fixLong(value));
	}

	public void writeDouble(final Double value) throws IOException {
		outStream.writeDouble(dataConverter.fixDouble(value));
	}

	public void writeFloat(final float value) throws IOException {
		outStream.writeFloat(value);
	}

	public void writeUTF(final String string) throws IOException {
		outStream.writeUTF(dataConverter.fixString(string));
	}

	/**
	 * A null point writes just the marker double; a point (3.0, 4.0) writes two doubles, which
	 * readPoint2D reads as x and then raw y.
	 */
	public void writePoint2D(final Point2D point2D) throws IOException {
		if (point2D == null) {
			writeDouble(null);
		} else {
			writeDouble(point2D.getX());
			writeDouble(point2D.getY());
		}
	}

	public void writeJTSPoint(final Point internalPoint) throws IOException {
		if (internalPoint == null) {
			writeDouble(null);
		} else {
			writeDouble(internalPoint.getX());
			writeDouble(internalPoint.getY());
		}
	}

	/**
	 * A boolean has no spare value to serve as a null marker, so null is rejected instead of
	 * written.
	 */
	public void writeBoolean(final Boolean value) throws IOException{
		if(value == null){
			throw new IOException("Unable to access null-boolean value");
		}
		outStream.writeBoolean(value);
	}

	/**
	 * The length goes through the nullable writeInt so a null array becomes the marker; elements
	 * are never null, so fixInteger passes them through unchanged and the reader fetches them raw.
	 */
	public void wrtieIntArray(final int[] array) throws IOException {
		if (array == null) {
			writeInt(null);
		} else {
			writeInt(array.length);
			for (int i : array) {
				writeInt(i);
			}
		}
	}
}
