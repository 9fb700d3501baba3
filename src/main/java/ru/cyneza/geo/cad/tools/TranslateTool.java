/*
 * Moves a set of geometries by an offset picked with two pointer positions. setModifyGeometry
 * builds one TranslateCoordinateSequenceFilter per geometry and moves the tool from
 * SELECT_GEOMETRY to SELECT_BASE_POINT. In next, a click fixes the base point, each later event
 * previews the move from base to pointer, and a click commits it through fireUpdateGeometry.
 * getGeometry returns a base-to-pointer guide line only in SELECT_TRANSLATE_POINT. next does
 * nothing until setModifyGeometry has been given a non-empty list.
 */
package ru.cyneza.geo.cad.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.tools.filters.TranslateCoordinateSequenceFilter;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.Line;
import ru.cyneza.geo.utils.GisUtils;

public class TranslateTool extends AbstractEditorTool implements ModifyEditorTool {
	protected Line translateLine;
	protected Coordinate basePoint;
	protected Coordinate translatePoint;

	/**
	 * One filter per geometry passed to setModifyGeometry, in the same order; cleared on a new
	 * list and by resetAction.
	 */
	protected final List<TranslateCoordinateSequenceFilter> translateFilters = new ArrayList<TranslateCoordinateSequenceFilter>();

	protected State state;

	protected enum State {
		SELECT_GEOMETRY,
		SELECT_BASE_POINT,
		SELECT_TRANSLATE_POINT
	}

	public TranslateTool() {
		reset();
	}

	@Override
	public Geometry<?> getGeometry() {
		if (!isGeometryExists()) {
			return null;
		}

		LineString jtsLine = GisUtils.getGeometryFactory().createLineString(new Coordinate[]{basePoint, translatePoint});
		try {
			// The Line is built once and later updated in place; setState drops it on return to
			// SELECT_GEOMETRY.
			if (translateLine == null) {
				translateLine = new Line(jtsLine);
			} else {
				translateLine.setJtsGeometry(jtsLine);
				translateLine.init();
			}
		} catch (Exception ex) {
		}
		return translateLine;
	}

	@Override
	public boolean setModifyGeometry(List<Geometry<?>> geometries) {

		// Set first so that a null or empty list leaves the tool idle without a guide line and
		// returns false.
		setState(State.SELECT_GEOMETRY);

		if (geometries != null && geometries.size() > 0) {
			setState(State.SELECT_BASE_POINT);

			translateFilters.clear();
			for (Geometry<?> geometry : geometries) {
				translateFilters.add(new TranslateCoordinateSequenceFilter(geometry));
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isGeometryExists() {
		return state == State.SELECT_TRANSLATE_POINT;
	}

	@Override
	public void next(EditorEvent e) {
		if (state == State.SELECT_GEOMETRY) {
			return;
		} else if (state == State.SELECT_BASE_POINT) {
			// Events without a pressed button (button 0) only hover; the base point is fixed by a
			// click.
			if (e.getMouseEvent() == null || e.getMouseEvent().getButton() == 0) {
				return;
			}
			basePoint = new Coordinate(e.getPointX(), e.getPointY());

			translatePoint = new Coordinate(e.getPointX(), e.getPointY());
			setState(State.SELECT_TRANSLATE_POINT);
			return;
		} else if (state == State.SELECT_TRANSLATE_POINT) {
			translatePoint = new Coordinate(e.getPointX(), e.getPointY());
			// A pressed button commits; otherwise the move is only previewed. Example: base (10,5)
			// and a click at (13,9) shift every geometry by (3,4).
			boolean update = e.getMouseEvent() != null && e.getMouseEvent().getButton() != 0;
			for (TranslateCoordinateSequenceFilter translate : translateFilters) {
				translate.translate(translatePoint.x - basePoint.x, translatePoint.y - basePoint.y);
				// if the update is rejected, the geometry is returned to its original position
				if (update && !fireUpdateGeometry(translate.getGeometry())) {
					translate.translate(0, 0);
				}
				if (update) {
					translate.bind(translate.getGeometry().getJtsGeometry());
				}
			}
			// After a committed move the tool waits for a new base point with the same geometries,
			// whose filters are rebound to the moved coordinates, so further moves can follow.
			if (update) {
				setState(State.SELECT_BASE_POINT);
			}
		}
	}

	@Override
	public void redoAction() {

	}

	@Override
	public void undoAction() {

	}

	@Override
	public void resetAction() {
		translateFilters.clear();
		setState(State.SELECT_GEOMETRY);
	}

	public void setState(State state) {
		this.state = state;

		if (state == State.SELECT_GEOMETRY) {
			translateLine = null;
		}
	}
}
