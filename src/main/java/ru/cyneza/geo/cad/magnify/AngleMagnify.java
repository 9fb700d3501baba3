/*
 * Snaps the cursor to rays drawn from several remembered centre points at fixed angle steps. For
 * each centre, the cursor's direction is rounded to the nearest multiple of magnifyAngle, and the
 * cursor is projected at its own distance along that ray. The candidate closest to the cursor
 * becomes the snap point and, with its centre, drives getHelperGeometry. Centre points are
 * collected through setCenterPoint and cleared by removeGuides or by a null centre.
 */
package ru.cyneza.geo.cad.magnify;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.utils.ProvidedGeometry;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.Line;
import ru.cyneza.geo.render.geom.cad.MagnifySquare;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;

public class AngleMagnify extends AbstractGuideMagnifyTool implements GuideMagnifyTool {

	private static final int MAXIMUM_CENTER_POINTS = 4;

	protected Coordinate nearestCoordinate;

	protected Coordinate nearestCenterPoint;

	protected final List<Coordinate> centerPoints;
	
	protected double magnifyAngle=45*Math.PI/180d;

	public AngleMagnify() {
		centerPoints = new ArrayList<Coordinate>();
	}

	@Override
	public List<MapPoint> getMagnifyPointFor(MapPoint point,
			List<ProvidedGeometry> providedGeometry) {
		List<MapPoint> magnifyPoints = super.getMagnifyPointFor(point,
				providedGeometry);

		getGuideLines().clear();

		Coordinate newNearestCoordinate = null;
		double distance = Double.MAX_VALUE;
		nearestCoordinate = null;
		nearestCenterPoint = null;
		
		for (Coordinate centerPoint : centerPoints) {
			double angle = GisUtils.getAngle(centerPoint, new Coordinate(
					centerPoint.x + 1, centerPoint.y), point.getCoordinate());

			// Rounds to the nearest step: with the default 45° step (about 0.785 rad), a reading
			// of 0.87 gives round(1.11)=1, so the ray sits at 0.785.
			double nearestAngle = Math.round(angle / magnifyAngle)
					* magnifyAngle;
		
			double length = GisUtils.getDistance(centerPoint, point);

			newNearestCoordinate = new Coordinate(
					length * Math.cos(nearestAngle) + centerPoint.x, length
							* Math.sin(nearestAngle) + centerPoint.y);

			double newDistance = GisUtils.getDistance(newNearestCoordinate,
					point);
			if (newDistance < distance) {
				nearestCoordinate = newNearestCoordinate;
				nearestCenterPoint = centerPoint;
				// A line is appended each time a closer centre is found, so the list can hold
				// several lines, with the last one being the winner.
				getGuideLines().add(
						new GuideLine(nearestCenterPoint, nearestCoordinate));
				distance = newDistance;
			}
		}

		if (nearestCoordinate != null)
			magnifyPoints.add(new MapPoint(nearestCoordinate.x,
					nearestCoordinate.y));

		return magnifyPoints;
	}

	/**
	 * Left empty, so callers cannot add guide lines; they come only from getMagnifyPointFor.
	 */
	@Override
	public void addGuideLine(GuideLine guideLine) {

	}

	@Override
	public void removeGuideLine(GuideLine guideLine) {
	}

	private int findCenterPoint(Coordinate point) {
		for (int i = 0; i < centerPoints.size(); i++) {
			if (point.equals(centerPoints.get(i)))
				return i;
		}
		return -1;
	}

	@Override
	public void removeGuides() {
		centerPoints.clear();
	}

	public void setMagnifyAngle(double angle){
		magnifyAngle = Math.PI*angle/180d;
	}
	
	@Override
	public List<Geometry<?>> getHelperGeometry() {
		List<Geometry<?>> list = new ArrayList<Geometry<?>>();
		if (nearestCoordinate != null && nearestCenterPoint != null) {
			list.add(new Line(MagnifyUtils.createAxisLine(
					nearestCenterPoint, nearestCoordinate)));
			list.add(new MagnifySquare(GisUtils
					.getGeometryFactory().createPoint(nearestCenterPoint)));
		}
		return list;
	}

	@Override
	public Coordinate getCenterPoint() {
		// Always null; the centres live only in centerPoints.
		return null;
	}

	@Override
	public void setCenterPoint(Coordinate centerPoint) {
		if (centerPoint == null) {
			centerPoints.clear();
		} else {
			if (findCenterPoint(centerPoint) == -1) {
				// Duplicates are ignored; the list grows to five entries, then drops the oldest
				// before each add.
				if (centerPoints.size() > MAXIMUM_CENTER_POINTS)
					centerPoints.remove(0);
				centerPoints.add(centerPoint);
			}
		}
	}

}
