/*
 * Immutable axis-aligned box tagged with an srid, with value equality and an overlap test.
 */
package ru.cyneza.geo.services.utils;

public class Envelope {
	private final double minX;
	private final double minY;
	private final double maxX;
	private final int srid;
	private final double maxY;
	
	public Envelope(double minX, double minY, double maxX, double maxY, int srid) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.srid = srid;
	}
	
	public Envelope(com.vividsolutions.jts.geom.Envelope env, int srid) {
		this(env.getMinX(), env.getMinY(), env.getMaxX(), env.getMaxY(), srid);
	}
	
	public double getMinX() {
		return minX;
	}
	public double getMinY() {
		return minY;
	}
	public double getMaxX() {
		return maxX;
	}
	public double getMaxY() {
		return maxY;
	}
	public int getSrid() {
		return srid;
	}
	
	@Override
	public int hashCode() {
		// Sum of all five values truncated to int, so equal envelopes hash alike; for example (0,
		// 0, 10, 10, srid 3) gives 23.
		return (int) (minX + minY + maxX + maxY + srid);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Envelope) {
			Envelope other = (Envelope) obj;
			return this.srid == other.srid && this.minX == other.minX && this.minY == other.minY && this.maxX == other.maxX && this.maxY == other.maxY;
		} else {
			return false;
		}
	}
	
	/**
	 * Touching edges count as overlapping, because only strict comparisons reject: [0,0,1,1] and
	 * [1,1,2,2] pass all four tests. Only coordinates take part; srid is not compared.
	 */
	public boolean intersects(Envelope other) {
		if (this.isNull() || other.isNull()) {
			return false;
		}
		
		if (this.getMaxY() < other.getMinY()) {
			return false;
		}
		if (this.getMinY() > other.getMaxY()) {
			return false;
		}
		if (this.getMaxX() < other.getMinX()) {
			return false;
		}
		if (this.getMinX() > other.getMaxX()) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		return "[" + minX + ", " + minY + ", " + maxX + ", " + maxY + ": " + srid + "]";
	}
	
	public boolean isNull() {
        // Empty when either max lies below its min, and intersects treats such a box as meeting
        // nothing.
        return (maxX < minX) | (maxY < minY);
    }
}
