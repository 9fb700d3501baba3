/*
 * Holds a plane x/y pair and lazily builds JTS geometry from it.
 */
package ru.cyneza.geo.utils;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.awt.geom.Point2D;

public class MapPoint {
	private double x;
	private double y;
	
	private Coordinate coordinate;
	private Point point;
	
	public MapPoint(double x, double y) {
		setX(x);
		setY(y);
	}

	public MapPoint(Point2D point) {
		setX(point.getX());
		setY(point.getY());
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}
	
	/**
	 * The Coordinate is built from the x and y current at the first call and then reused. getPoint
	 * wraps that same cached Coordinate in a Point, also built once.
	 */
	public Coordinate getCoordinate() {
		if (coordinate == null) {
			coordinate = new Coordinate(getX(), getY());
		}
		return coordinate;
	}
	
	public Point getPoint() {
		if (point == null) {
			point = new GeometryFactory().createPoint(getCoordinate());
		}
		return point;
	}
}
