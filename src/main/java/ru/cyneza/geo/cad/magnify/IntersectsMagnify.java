/*
 * Snaps the cursor onto guide lines held by the base class. For each line, it takes the point
 * LineUtils.get90Intersectcs gives for the cursor. When a centre point is set and the same call
 * for the centre lands within MagnifyUtils.getActiveDistance of that point, it uses the centre's
 * point instead and flags a 90-degree snap. The candidate closest to the cursor wins.
 * nearestCoordinate, intersects90 and activeGuideLine keep that result for getHelperGeometry.
 */
package ru.cyneza.geo.cad.magnify;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.utils.ProvidedGeometry;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.Line;
import ru.cyneza.geo.render.geom.cad.MagnifyIntersects90Point;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;
import ru.cyneza.utils.LineUtils;

public class IntersectsMagnify extends AbstractGuideMagnifyTool implements
		GuideMagnifyTool {

	protected boolean intersects90;

	protected Coordinate centerPoint;

	protected GuideLine activeGuideLine;

	private Coordinate nearestCoordinate;

	@Override
	public List<MapPoint> getMagnifyPointFor(MapPoint point,
			List<ProvidedGeometry> providedGeometry) {
		List<MapPoint> magnifyPoints = super.getMagnifyPointFor(point,
				providedGeometry);
		// With no guide lines, nothing is snapped and the state from the previous call is left as
		// it is.
		if (isGuideValid()) {
			double distance = Double.MAX_VALUE;
			nearestCoordinate = null;
			intersects90 = false;
			activeGuideLine = null;

			for (GuideLine guideLine : getGuideLines()) {
				Coordinate newNearestCoordinate = null;
				boolean newIntersects90 = false;
				Coordinate lineStart = guideLine.getFirstPoint();
				Coordinate lineEnd = guideLine.getSecondPoint();
				// A line with a missing endpoint is skipped rather than passed to LineUtils.
				if(lineStart==null||lineEnd==null)
					continue;
				newNearestCoordinate = LineUtils.get90Intersectcs(lineStart,
						lineEnd, point.getCoordinate());
				if (centerPoint != null) {
					Coordinate intersects90Coordinate = LineUtils
							.get90Intersectcs(lineStart, lineEnd,
									getCenterPoint());
					if (newNearestCoordinate != null
							&& intersects90Coordinate != null
							&& GisUtils.getDistance(newNearestCoordinate,
									intersects90Coordinate) < MagnifyUtils
									.getActiveDistance()) {
						newNearestCoordinate = intersects90Coordinate;
						newIntersects90 = true;
					}
				}
				// Strict less-than keeps the earlier line when two candidates are equally close.
				if (newNearestCoordinate != null
						&& GisUtils.getDistance(newNearestCoordinate, point) < distance) {
					distance = GisUtils.getDistance(newNearestCoordinate, point);
					nearestCoordinate = newNearestCoordinate;
					intersects90 = newIntersects90;
					activeGuideLine = guideLine;
				}
			}

			if (nearestCoordinate != null)
				magnifyPoints.add(new MapPoint(nearestCoordinate.x,
						nearestCoordinate.y));
		}
		return magnifyPoints;
	}

	@Override
	public List<Geometry<?>> getHelperGeometry() {
		List<Geometry<?>> list = new ArrayList<Geometry<?>>();
		if (isGuideValid() && activeGuideLine != null) {
			list.add(new Line(MagnifyUtils.createAxisLine(activeGuideLine.getFirstPoint(), activeGuideLine.getSecondPoint())));
			// The extra axis from the centre and the marker appear only when the winning point
			// came from the centre's projection.
			if (intersects90 && getCenterPoint() != null
					&& nearestCoordinate != null) {
				list.add(new Line(MagnifyUtils.createAxisLine(getCenterPoint(), nearestCoordinate)));
				list.add(new MagnifyIntersects90Point(GisUtils
						.getGeometryFactory().createPoint(nearestCoordinate)));
			}
		}
		return list;
	}

	@Override
	public Coordinate getCenterPoint() {
		return centerPoint;
	}

	@Override
	public void setCenterPoint(Coordinate centerPoint) {
		this.centerPoint = centerPoint;
	}

}
