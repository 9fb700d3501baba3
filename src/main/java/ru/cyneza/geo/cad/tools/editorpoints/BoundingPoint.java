/*
 * Scales a list of geometries about a fixed opposite point while a handle is dragged. The
 * constructor snapshots each geometry's original coordinates with CoordinateExtractor. setPosition
 * turns the handle's distance to the opposite point into scale factors relative to the initial
 * distance, then applies this object as a JTS coordinate filter to every geometry. Each drag
 * therefore rescales from the snapshot instead of compounding. An EditorRect marker follows the
 * handle, and setProportional chooses between one uniform factor from straight-line distance and
 * separate x and y factors.
 */
package ru.cyneza.geo.cad.tools.editorpoints;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.Point;
import ru.cyneza.geo.render.geom.cad.EditorRect;
import ru.cyneza.geo.utils.GisUtils;

/**
 * Точка рамки, масштабирующая геометрии относительно противоположной точки.
 */
public class BoundingPoint implements CoordinateSequenceFilter {
	private final Point editorPoint;
	private final Coordinate basePoint;
	private final List<Geometry<?>> geometries;
	private Coordinate previousPoint;
	private Coordinate opositePoint;
	private double scaleFactor;
	private double scaleFactorX;
	private double scaleFactorY;
	private double distance;
	private double distanceX;
	private double distanceY;
	private boolean proportional;
	/**
	 * One snapshot map per geometry, indexed like geometries; filter looks a sequence up by its
	 * instance, so the geometries must keep the same sequence objects.
	 */
	private List<Map<CoordinateSequence, List<Coordinate>>> geometryCoordinates;

	private Map<CoordinateSequence, List<Coordinate>> workOnCoordinates;

	public BoundingPoint(Coordinate coordinate, Coordinate opositePoint, List<Geometry<?>> geometries) {
		this.geometries = geometries;

		basePoint = new Coordinate(coordinate);
		previousPoint = new Coordinate(coordinate);
		this.opositePoint = new Coordinate(opositePoint);

		editorPoint = new EditorRect(GisUtils.getGeometryFactory().createPoint(basePoint));

		// Distances to the opposite point are the denominators of the scale factors; if the two
		// points coincide, distance is 0 and proportional scaling keeps a factor of 1.
		distance = basePoint.distance(opositePoint);

		// Per-axis denominators; when one is 0, that axis factor stays 0 and filter leaves the
		// axis unchanged.
		distanceX = Math.abs(basePoint.x - opositePoint.x);
		distanceY = Math.abs(basePoint.y - opositePoint.y);

		proportional = false;
		scaleFactorX = 0.;
		scaleFactorY = 0.;

		// исходные координаты, от которых считается масштабирование
		CoordinateExtractor coordinateExtractor = new CoordinateExtractor();
		geometryCoordinates = new ArrayList<Map<CoordinateSequence, List<Coordinate>>>();
		for (Geometry<?> g : geometries) {
			geometryCoordinates.add(coordinateExtractor.extract(g.getJtsGeometry()));
		}
	}

	public Coordinate getBasePoint() {
		return basePoint;
	}

	public void setPosition(Coordinate coordinate) {

		double toOpositePoint = coordinate.distance(opositePoint);
		double toOpositePointX = Math.abs(coordinate.x - opositePoint.x);
		double toOpositePointY = Math.abs(coordinate.y - opositePoint.y);

		// Example: opposite (0,0), base (10,10) and pointer (20,5) give scaleFactorX 2 and
		// scaleFactorY 0.5, so an original vertex (4,6) becomes (8,3).
		scaleFactor = distance != 0. ? toOpositePoint / distance : 1.;
		if (distanceX != 0.) {
			scaleFactorX = toOpositePointX / distanceX;
		}
		if (distanceY != 0.) {
			scaleFactorY = toOpositePointY / distanceY;
		}

		for (int i = 0; i < geometries.size(); i++) {
			Geometry<?> geometry = geometries.get(i);
			// Selects the snapshot that filter reads for this geometry; apply must follow, because
			// filter depends on it.
			workOnCoordinates = geometryCoordinates.get(i);
			geometry.getJtsGeometry().apply(this);
			geometry.init();
			editorPoint.setJtsGeometry(GisUtils.getGeometryFactory().createPoint(coordinate));
			editorPoint.init();
		}

	}

	public Point getEditorPoint() {
		return editorPoint;
	}

	public List<Geometry<?>> getGeometries() {
		return geometries;
	}

	@Override
	public void filter(CoordinateSequence seq, int id) {
		List<Coordinate> coordinates = workOnCoordinates.get(seq);
		if (coordinates == null) {
			throw new IllegalStateException("Unknow what coordinate");
		}
		Coordinate coordinate = coordinates.get(id);
		double ordinate0 = coordinate.x;
		double ordinate1 = coordinate.y;
		if (proportional) {
			seq.setOrdinate(id, 0, ((ordinate0 - opositePoint.x) * scaleFactor) + opositePoint.x);
			seq.setOrdinate(id, 1, ((ordinate1 - opositePoint.y) * scaleFactor) + opositePoint.y);
		} else {
			// A factor of 0 skips the ordinate, so dragging onto the opposite point's x leaves x
			// unchanged instead of collapsing it.
			if (scaleFactorX != 0.) {
				seq.setOrdinate(id, 0, ((ordinate0 - opositePoint.x) * scaleFactorX) + opositePoint.x);
			}
			if (scaleFactorY != 0.) {
				seq.setOrdinate(id, 1, ((ordinate1 - opositePoint.y) * scaleFactorY) + opositePoint.y);
			}
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}

	/**
	 * Returning true makes JTS refresh the geometry's cached envelope after the coordinates
	 * change.
	 */
	@Override
	public boolean isGeometryChanged() {
		return true;
	}

	public Coordinate getPoint() {
		return previousPoint;
	}

	public void setProportional(boolean proportional) {
		this.proportional = proportional;
	}
}
