/*
 * Drags a vertex handle of one geometry. setPosition applies this object as a JTS coordinate
 * filter that rewrites every vertex whose x and y exactly equal previousCoordinate to the new
 * position. It then stores that position as previousCoordinate, so the next drag finds the moved
 * vertices, and coincident vertices move together. The geometry and its EditorSquare marker are
 * then re-initialised.
 */
package ru.cyneza.geo.cad.tools.editorpoints;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFilter;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.Point;
import ru.cyneza.geo.render.geom.cad.EditorSquare;
import ru.cyneza.geo.utils.GisUtils;

/**
 * Точка редактора, перемещающая совпадающие с ней вершины геометрии.
 */
public class EditorPoint implements CoordinateSequenceFilter {
	private final Point editorPoint;
	private final Coordinate basePoint;
	private Coordinate applyCoordinate;
	private Coordinate previousCoordinate;
	private final Geometry<?> geometry;

	public EditorPoint(Coordinate coordinate, Geometry<?> geometry) {
		this.geometry = geometry;

		applyCoordinate = new Coordinate(coordinate);
		previousCoordinate = new Coordinate(coordinate);
		basePoint = new Coordinate(coordinate);

		editorPoint = new EditorSquare(GisUtils.getGeometryFactory().createPoint(basePoint));
	}

	public Coordinate getBasePoint() {
		return basePoint;
	}

	public void setPosition(Coordinate coordinate) {
		applyCoordinate.setCoordinate(coordinate);
		geometry.getJtsGeometry().apply(this);
		// Must run after apply; updating it first would make filter search for the new position.
		previousCoordinate.setCoordinate(applyCoordinate);
		geometry.init();
		editorPoint.setJtsGeometry(GisUtils.getGeometryFactory().createPoint(coordinate));
		editorPoint.init();
	}

	public Point getEditorPoint() {
		return editorPoint;
	}

	public Geometry<?> getGeometry() {
		return geometry;
	}

	@Override
	public void filter(CoordinateSequence seq, int id) {
		// Exact comparison holds because the vertex keeps the same doubles this filter last wrote.
		// Example: a vertex at (1,2) dragged to (3,4) matches (3,4) on the next drag to (5,5).
		if (seq.getOrdinate(id, 0) == previousCoordinate.x && seq.getOrdinate(id, 1) == previousCoordinate.y) {
			seq.setOrdinate(id, 0, applyCoordinate.x);
			seq.setOrdinate(id, 1, applyCoordinate.y);
		}
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public boolean isGeometryChanged() {
		return true;
	}

	public Coordinate getApplyCoordinate() {
		return applyCoordinate;
	}
}
