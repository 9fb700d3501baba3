/*
 * Immutable result pairing a point id with its distance.
 */
package ru.cyneza.geo.services.utils;

public class DistanceRespone {
	private final int pointId;
	private final double distance;
	public DistanceRespone(int pointId, double distance) {
		this.pointId = pointId;
		this.distance = distance;
	}
	public int getPointId() {
		return pointId;
	}
	public double getDistance() {
		return distance;
	}
}
