/*
 * Reads the primitive values written by the matching DataOutputStream and turns their null markers
 * back into null through DataConverter. The plain read methods restore nulls, while the raw ones
 * return the stored value unchanged and are used where the writer has already ruled out null, such
 * as a point's second coordinate or array elements. Values must be read in the same order and
 * widths as written.
 */
package ru.cyneza.container.serial.stream;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;

import java.awt.geom.Point2D;
import java.io.IOException;

import ru.cyneza.geo.utils.GisUtils;

public class DataInputStream {

	private final java.io.DataInputStream inStream;
	private final DataConverter dataConverter;

	public DataInputStream(final java.io.InputStream inStream) {
		if (inStream == null) {
			throw new IllegalArgumentException("Input stream must be valid (not null)");
		}
		this.inStream = new java.io.DataInputStream(inStream);
		this.dataConverter = new DataConverter();
	}

	public void close() throws IOException {
		// Closing the wrapper also closes the stream passed to the constructor.
		inStream.close();
	}

	public Integer readInt() throws IOException {
		return dataConverter.restoreInteger(inStream.readInt());
	}

	public Long readLong() throws IOException {
		return dataConverter.restoreLong(inStream.readLong());
	}

	public Double readDouble() throws IOException {
		return dataConverter.restoreDouble(inStream.readDouble());
	}

	public int rawReadInt() throws IOException {
		return inStream.readInt();
	}

	public long rawReadLong() throws IOException {
		return inStream.readLong();
	}

	public double rawReadDouble() throws IOException {
		return inStream.readDouble();
	}

	public String readUTF() throws IOException {
		return dataConverter.restoreString(inStream.readUTF());
	}

	/**
	 * Only x carries the null marker: a null point was written as one marker double, so reading
	 * stops there; otherwise y follows and is read raw.
	 */
	public Point2D readPoint2D() throws IOException {
		Double x = readDouble();
		if (x == null) {
			return null;
		}
		return new Point2D.Double(x, rawReadDouble());
	}

	public Point readJTSPoint() throws IOException {
		Double x = readDouble();
		if (x == null) {
			return null;
		}
		return GisUtils.getGeometryFactory().createPoint(new Coordinate(x, rawReadDouble()));
	}

	public boolean readBoolean() throws IOException {
		return inStream.readBoolean();
	}

	public int[] readIntArray() throws IOException {
		Integer length = readInt();
		if (length == null) {
			return null;
		}
		// A negative length other than the marker makes this allocation throw
		// NegativeArraySizeException.
		int[] array = new int[length];
		for (int i = 0; i < length; i++) {
			array[i] = rawReadInt();
		}
		return array;
	}

	public float rawReadFloat() throws IOException {
		return inStream.readFloat();
	}
}
