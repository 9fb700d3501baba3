/*
 * Serializable options for one search: a town key that selects the branch towns to filter by, a
 * center and a radius for a circular distance check, and a branch id. Any field may be null.
 * toString leaves out branchContext.
 */
package ru.cyneza.geo.web.managers;

import java.io.Serializable;

import ru.cyneza.util.Coordinate;

public class SearchOptions implements Serializable {
	private static final long serialVersionUID = 1L;

	private String townContext;
	private Coordinate radiusCenter;
	/**
	 * Boxed so it can be absent. It is compared inclusively against the distance from
	 * radiusCenter.
	 */
	private Double radiusRadius;
	private Long branchContext;

	public String getTownContext() {
		return townContext;
	}

	public void setTownContext(String townContext) {
		this.townContext = townContext;
	}

	public Coordinate getRadiusCenter() {
		return radiusCenter;
	}

	public void setRadiusCenter(Coordinate radiusCenter) {
		this.radiusCenter = radiusCenter;
	}

	public Double getRadiusRadius() {
		return radiusRadius;
	}

	public void setRadiusRadius(Double radiusRadius) {
		this.radiusRadius = radiusRadius;
	}

	public void setBranchContext(Long branchContext) {
		this.branchContext = branchContext;
	}

	public Long getBranchContext() {
		return branchContext;
	}

	@Override
	public String toString() {
		return "SearchOptions [radiusCenter=" + radiusCenter + ", radiusRadius=" + radiusRadius + ", townContext=" + townContext + "]";
	}

}
