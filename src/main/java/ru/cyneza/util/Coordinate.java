/*
 * Point on the map plane whose x and y are set once by the constructor and only read afterwards,
 * with no setters.
 */
package ru.cyneza.util;

import java.io.Serializable;

/**
 * Точка на плоскости карты (x, y).
 */
public class Coordinate implements Serializable {

	private static final long serialVersionUID = -4473254287127713170L;

	private double x;
	private double y;

	public Coordinate(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
