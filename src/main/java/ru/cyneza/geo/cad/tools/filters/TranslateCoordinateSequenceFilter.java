/*
 * Moves a wrapped geometry by an offset measured from a snapshot of its coordinates, running the
 * JTS coordinate sequence filter in two modes. bind walks the geometry once in initialize mode to
 * copy every coordinate into baseCoordinates; translate walks it again and overwrites x and y with
 * those copies plus the offset, so offsets are absolute rather than cumulative.
 */
package ru.cyneza.geo.cad.tools.filters;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.geom.Geometry;

public class TranslateCoordinateSequenceFilter implements CoordinateSequenceFilter {

	protected boolean initializeMode;
	protected double translateX;
	protected double translateY;
	protected final Geometry<?> geometry;
	protected final Map<CoordinateSequence, List<Coordinate>> baseCoordinates;

	public TranslateCoordinateSequenceFilter(Geometry<?> geometry) {
		this.geometry = geometry;
		baseCoordinates = new HashMap<>();
		bind(geometry.getJtsGeometry());
	}

	/**
	 * Must be given the same JTS geometry that translate later walks; otherwise filter finds no
	 * snapshot for a sequence and throws.
	 */
	public void bind(com.vividsolutions.jts.geom.Geometry geometry) {
		baseCoordinates.clear();
		initializeMode = true;
		geometry.apply(this);
		initializeMode = false;
	}

	public void translate(double translateX, double translateY) {
		this.translateX = translateX;
		this.translateY = translateY;
		geometry.getJtsGeometry().apply(this);
		geometry.init();
	}

	@Override
	public void filter(CoordinateSequence seq, int id) {
		if (initializeMode) {
			//Инициализируем
			List<Coordinate> coordinates = baseCoordinates.get(seq);
			if (coordinates == null) {
				coordinates = new ArrayList<>();
				baseCoordinates.put(seq, coordinates);
			}
			// Clones are appended in visiting order, so list index equals the coordinate id that
			// filter receives in the later pass.
			coordinates.add((Coordinate) seq.getCoordinate(id).clone());
		} else {
			List<Coordinate> coordinates = baseCoordinates.get(seq);
			if (coordinates == null) {
				throw new IllegalStateException("Unknow what coordinate");
			}
			// Смырим и сдвигам!
			Coordinate basePoint = coordinates.get(id);
			seq.setOrdinate(id, 0, basePoint.x + translateX);
			seq.setOrdinate(id, 1, basePoint.y + translateY);
		}
	}

	@Override
	public boolean isDone() {
		return false; //Проверим все точки
	}

	@Override
	public boolean isGeometryChanged() {
		// Returning true only in the moving pass makes JTS mark the geometry changed after
		// translate but not after bind.
		return !initializeMode;
	}

	public Geometry<?> getGeometry() {
		return geometry;
	}

}
