/*
 * Splits JTS polygons and multipolygons into Edge2D faces, one per consecutive coordinate pair,
 * each starting with Z-order 0.
 */
package ru.cyneza.geo.geom.pseudo3d;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

public class Pseudo3DUtils {
	/**
	 * Генерирует граней из примитивов JTS.
	 */
	public static Edge2D[] generateEdges(Geometry geometry) throws Exception {
		List<Edge2D> edges = new ArrayList<>();
		// Each multipolygon member is cast to Polygon, and its faces are appended in member order
		// while referring to that member.
		if (geometry instanceof MultiPolygon) {
			MultiPolygon mPoly = (MultiPolygon) geometry;
			for (int i = 0; i < mPoly.getNumGeometries(); i++) {
				Polygon poly = (Polygon) mPoly.getGeometryN(i);
				edges.addAll(generateEdgesForPolygon(poly));
			}
		} else if (geometry instanceof Polygon) {
			edges.addAll(generateEdgesForPolygon((Polygon)geometry));
		} else {
			// Any other geometry type raises a checked Exception naming its class.
			throw new Exception("Geometry type " + geometry.getClass().getName() + " not supported for pseudo 3D");
		}
		return edges.toArray(new Edge2D[] {});
	}

	/**
	 * Также генерирует грани, но только для {@link Polygon}.
	 */
	private static List<Edge2D> generateEdgesForPolygon(Polygon poly) {
		// getCoordinates includes the closing coordinate, so a square ring of 5 coordinates yields
		// 4 faces numbered 0 to 3.
		int length = poly.getCoordinates().length;
		List<Edge2D> edges = new ArrayList<>(length - 1);
		for (int i = 0; i < length - 1; i++) {
			edges.add(new Edge2D(poly, i, 0));
		}
		return edges;
	}
}
