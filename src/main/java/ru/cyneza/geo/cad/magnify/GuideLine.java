/*
 * Pairs two coordinates as a guide line; getPoints returns the backing array itself, so writing
 * into it changes this line.
 */
package ru.cyneza.geo.cad.magnify;

import com.vividsolutions.jts.geom.Coordinate;

public final class GuideLine {

	protected final Coordinate[] point;

	public GuideLine(Coordinate point1, Coordinate point2) {
		point = new Coordinate[2];
		point[0] = point1;
		point[1] = point2;
	}

	public final Coordinate getFirstPoint() {
		return point[0];
	}

	public final Coordinate getSecondPoint() {
		return point[1];
	}

	public final Coordinate[] getPoints() {
		return point;
	}

}
