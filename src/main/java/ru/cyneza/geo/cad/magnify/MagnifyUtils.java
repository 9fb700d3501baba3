/*
 * Static helpers shared by the snapping tools: a nearest-vertex search, long axis lines through
 * given points, and pixel tolerances turned into map units with the rate of the map held by the
 * "mapContext" bean.
 */
package ru.cyneza.geo.cad.magnify;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.util.List;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.cad.utils.ProvidedGeometry;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;

public class MagnifyUtils {
	
	/**
	 * Pixel sizes divided by the map rate keep a fixed on-screen size. Example: at rate 5, the
	 * active distance is 15/5 = 3 map units.
	 */
	private static final double AXIS_WIDTH_PX = 2000;
	private static final double ACTIVE_DISTANCE_PX = 15;
	
	
	
	
	public static Coordinate getNearestCoordinate(MapPoint point, List<ProvidedGeometry> providedGeometry) {
		Coordinate nearestCoordinate = null;
		double distance = Double.MAX_VALUE;
		for (ProvidedGeometry geom: providedGeometry) {
			for (Coordinate coordniate: geom.getCoordinates()) {
				double newDistance = GisUtils.getDistance(coordniate, point);
        		// Because the test is >=, a later coordinate wins a tie; an empty list returns
        		// null.
        		if (distance >= newDistance) {
        			nearestCoordinate = coordniate;			
        			distance = newDistance;
        		}
			}
		}
		return nearestCoordinate;
	}
	
	/**
	 * Builds a three-point line through center at angle angl in radians, reaching axisWdith map
	 * units on each side.
	 */
	public static LineString createAxisLine(Coordinate center, double angl) {
		double axisWdith = getAxisWdith();
		
		return GisUtils.getGeometryFactory().createLineString(
				new Coordinate[] { 
						new Coordinate(-axisWdith * Math.cos(angl) + center.x, -axisWdith * Math.sin(angl) + center.y), 
						center, 
						new Coordinate(axisWdith * Math.cos(angl) + center.x, axisWdith * Math.sin(angl) + center.y)
				}
		);
	}
	
	public static LineString createAxisLine(Coordinate lineStart, Coordinate lineEnd) {
		double axisWdith = getAxisWdith();
		// Measures the angle at lineStart between the +x direction and lineEnd, then extends both
		// ways from lineStart with the segment's own endpoints kept in the middle.
		double angl = GisUtils.getAngle(lineStart, new Coordinate(lineStart.x + 1, lineStart.y), lineEnd);
		
		return GisUtils.getGeometryFactory().createLineString(
				new Coordinate[] { 
						new Coordinate(-axisWdith * Math.cos(angl) + lineStart.x, -axisWdith * Math.sin(angl) + lineStart.y), 
						lineStart, 
						lineEnd, 
						new Coordinate(
								axisWdith * Math.cos(angl) + lineStart.x, 
								axisWdith * Math.sin(angl) + lineStart.y
						)
				}
		);
	}
	
	public static double getAxisWdith() {
		return AXIS_WIDTH_PX / getMapContext().getMap().getRate();
	}
	
	public static double getActiveDistance() {
		return ACTIVE_DISTANCE_PX / getMapContext().getMap().getRate();
	}
	
	/**
	 * The bean is looked up on every call, so a change of map rate shows up at once.
	 */
	private static MapContext getMapContext() {
		MapContext mapContext = (MapContext) Application.getBean("mapContext");
		return mapContext;
	}
}
