/*
 * Snaps along the line through the center point that runs parallel to a frozen guide. Each call
 * first drops the temporary center guide from the previous call. It then projects the cursor onto
 * each guide's parallel through the center and adds the nearest foot as a candidate. A line from
 * the center to that foot is registered as an extra guide, so guide crossings can use it. This
 * needs setCenterPoint to have been called.
 */
package ru.cyneza.geo.cad.magnify;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.utils.ProvidedGeometry;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.Line;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;
import ru.cyneza.utils.LineUtils;

public class ParallelMagnify extends AbstractGuideMagnifyTool implements GuideMagnifyTool {

	protected Coordinate centerPoint;
	
	protected GuideLine activeGuideLine;

	protected GuideLine centerPointGuideLine;

	public ParallelMagnify() {
		// One user guide; the limit is raised to 2 only while the temporary center guide is held.
		setMaxGuideLines(1);
	}
	

	@Override
	public void addGuideLine(GuideLine guideLine) {
		super.addGuideLine(guideLine);
	}


	@Override
	public List<MapPoint> getMagnifyPointFor(MapPoint point, List<ProvidedGeometry> providedGeometry) {
		List<MapPoint> magnifyPoints = super.getMagnifyPointFor(point, providedGeometry);
		
		// Removing the last call's center guide first keeps it out of getGuideLines in the loop
		// below.
		if (centerPointGuideLine != null) {
			removeGuideLine(centerPointGuideLine);
			centerPointGuideLine = null;
			activeGuideLine = null;
			setMaxGuideLines(1);
		}
		
		if (isGuideValid() && getCenterPoint() != null) {
			
			double distance = Double.MAX_VALUE;
			Coordinate nearestCoordinate = null;
			activeGuideLine = null;
			for (GuideLine guideLine: getGuideLines()) {
				Coordinate lineStart = guideLine.getFirstPoint();
				Coordinate lineEnd = guideLine.getSecondPoint();
				
				// Offsetting the center by the guide's direction vector gives a second point on
				// the parallel through the center.
				Coordinate newNearestCoordinate = LineUtils.get90Intersectcs(
						centerPoint,
						new Coordinate(centerPoint.x + lineEnd.x - lineStart.x, centerPoint.y + lineEnd.y - lineStart.y),
						point.getCoordinate()
				);
				
				if (newNearestCoordinate != null && GisUtils.getDistance(newNearestCoordinate, point) < distance) {
					distance = GisUtils.getDistance(newNearestCoordinate, point);
					activeGuideLine = guideLine;
					
					centerPointGuideLine = new GuideLine(
							getCenterPoint(),
							newNearestCoordinate
					);
					nearestCoordinate = newNearestCoordinate;
				}
			}
			
			if (nearestCoordinate != null) {
				magnifyPoints.add(new MapPoint(nearestCoordinate.x, nearestCoordinate.y));
				
				// The limit is raised before the center guide is added and lowered again at the
				// start of the next call.
				setMaxGuideLines(2);
				addGuideLine(centerPointGuideLine);
			}
		}
		
		return magnifyPoints;
	}

	
	
	@Override
	public List<Geometry<?>> getHelperGeometry() {
		List<Geometry<?>> list = new ArrayList<>();
		// centerPointGuideLine is set together with activeGuideLine in the loop, so both axes are
		// present here.
		if (isGuideValid() && activeGuideLine != null) {
			list.add(new Line(MagnifyUtils.createAxisLine(activeGuideLine.getFirstPoint(), activeGuideLine.getSecondPoint())));
			list.add(new Line(MagnifyUtils.createAxisLine(centerPointGuideLine.getFirstPoint(), centerPointGuideLine.getSecondPoint())));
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
