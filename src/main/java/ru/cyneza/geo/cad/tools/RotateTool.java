/*
 * Rotates selected geometries in place around a picked point, using a three-state machine.
 * setModifyGeometry wraps each geometry in a filter that snapshots its coordinates, then waits for
 * a base point. A click fixes the base point. Every later event rotates all geometries from their
 * snapshots by the angle from the base point to the cursor. The next click commits each geometry
 * through fireUpdateGeometry and reverts any update that is refused. It then takes new snapshots
 * and waits for another base point. getGeometry supplies only the guide line from base point to
 * cursor while that angle is being chosen.
 */
package ru.cyneza.geo.cad.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFilter;
import com.vividsolutions.jts.geom.LineString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.Line;
import ru.cyneza.geo.utils.GisUtils;

public class RotateTool extends AbstractEditorTool implements
		ModifyEditorTool {

	protected Line rotateLine;
	protected Coordinate basePoint;
	protected Coordinate rotatePoint;
	protected final List<RotateCoordinateSequenceFilter> rotateFilters =
			new ArrayList<>();
	protected State state;

	protected static enum State {
		SELECT_GEOMETRY, SELECT_BASE_POINT, SELECT_ROTATE_POINT
	}

	public RotateTool() {
		reset();
	}

	@Override
	public Geometry<?> getGeometry() {
		if(!isGeometryExists()) {
			return null;
		}
		
		LineString jtsLine =
				GisUtils.getGeometryFactory().createLineString(new Coordinate[] {
						basePoint, rotatePoint});
		try {
			if(rotateLine == null) {
				rotateLine = new Line(jtsLine);
			} else {
				rotateLine.setJtsGeometry(jtsLine);
				rotateLine.init();
			}
		} catch(Exception e) {
			
		}
		
	
		return rotateLine;
	}

	/**
	 * Null or empty input leaves the tool in SELECT_GEOMETRY and returns false; otherwise any
	 * earlier filters are replaced.
	 */
	@Override
	public boolean setModifyGeometry(List<Geometry<?>> geometries) {
		setState(State.SELECT_GEOMETRY);
		if(geometries != null && geometries.size() > 0) {
			setState(State.SELECT_BASE_POINT);
			rotateFilters.clear();
			for(Geometry<?> geometry: geometries) {
				rotateFilters.add(new RotateCoordinateSequenceFilter(geometry));
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean isGeometryExists() {
		return state == State.SELECT_ROTATE_POINT;
	}

	@Override
	public void next(EditorEvent e) {
		if(state == State.SELECT_GEOMETRY) {
			return;
		}

		if(state == State.SELECT_BASE_POINT) {
			if(e.getMouseEvent() != null && e.getMouseEvent().getButton() != 0) {
				basePoint = new Coordinate(e.getPointX(), e.getPointY());
				// The rotate point starts on the base point, so the guide line exists at once with
				// zero length.
				rotatePoint = new Coordinate(e.getPointX(), e.getPointY());
				setState(State.SELECT_ROTATE_POINT);
			}
		} else if(state == State.SELECT_ROTATE_POINT) {
			rotatePoint = new Coordinate(e.getPointX(), e.getPointY());
			boolean update =
					e.getMouseEvent() != null && e.getMouseEvent().getButton() != 0;

			// Angle at the base point from the positive x direction to the cursor. It is absolute,
			// so each move rotates from the snapshot instead of adding to the last move.
			double angle =
					GisUtils.getAngle(basePoint, new Coordinate(basePoint.x + 1,
							basePoint.y), rotatePoint);

			for(RotateCoordinateSequenceFilter rotate: rotateFilters) {
				rotate.rotate(basePoint, angle);
				if(update) {
					// if update failed
					if(!fireUpdateGeometry(rotate.getGeometry())) {
						// Angle 0 writes back the snapshot coordinates, restoring the geometry as
						// it was before this turn.
						rotate.rotate(basePoint, 0);
					}
					// Rebinding happens after both success and revert, so the next turn starts
					// from the coordinates the geometry now holds.
					rotate.bind(rotate.getGeometry().getJtsGeometry());
				}
			}
			if(update) {
				// After a click the tool waits for a new base point with the same geometries,
				// whose filters are rebound to the rotated coordinates.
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
		rotateFilters.clear();
		setState(State.SELECT_GEOMETRY);
	}

	public void setState(State state) {
		this.state = state;
		if(state == State.SELECT_GEOMETRY) {
			rotateLine = null;
		}
	}

	public class RotateCoordinateSequenceFilter implements
			CoordinateSequenceFilter {

		/**
		 * True only inside bind, when filter records coordinates instead of moving them.
		 */
		protected boolean initializeMode;
		protected double angle;
		protected Coordinate center;
		/**
		 * Unrotated coordinates for each sequence. A list position equals the index passed to
		 * filter because the bind pass visits each sequence's coordinates in order.
		 */
		protected final Map<CoordinateSequence, List<Coordinate>> baseCoordinates;
		protected final Geometry<?> geometry;

		public RotateCoordinateSequenceFilter(Geometry<?> geometry) {
			this.geometry = geometry;
			baseCoordinates = new HashMap<>();
			bind(geometry.getJtsGeometry());
		}

		public void bind(com.vividsolutions.jts.geom.Geometry geometry) {
			baseCoordinates.clear();
			initializeMode = true;
			geometry.apply(this);
			initializeMode = false;
		}

		public void rotate(Coordinate center, double angle) {
			this.angle = angle;
			this.center = center;
			geometry.getJtsGeometry().apply(this);
			geometry.init();
		}

		@Override
		public void filter(CoordinateSequence seq, int id) {
			if(initializeMode) {
				List<Coordinate> coordinates = baseCoordinates.get(seq);
				if(coordinates == null) {
					coordinates = new ArrayList<>();
					baseCoordinates.put(seq, coordinates);
				}
				// Cloned so the stored snapshot is not changed when the rotate pass later rewrites
				// the same coordinate.
				coordinates.add((Coordinate) seq.getCoordinate(id).clone());
			} else {
				List<Coordinate> coordinates = baseCoordinates.get(seq);
				if(coordinates == null) {
					// A rotate pass that meets a sequence the last bind did not record has no base
					// coordinates and fails here.
					throw new IllegalStateException(
							"Unknow what coordinate");
				}
				Coordinate basePoint = coordinates.get(id);

				// Each point keeps its distance from the center and has the rotation added to its
				// own angle: center (0,0), base point (2,0) and angle π/2 give (0,2).
				double length =
						Math.hypot(center.x - basePoint.x, center.y - basePoint.y);

				double axisAngle =
						GisUtils.getAngle(center, new Coordinate(center.x + 1,
								center.y), basePoint);

				// Angle 0 gives back the base point here, since the point's own angle is kept and
				// the rotation angle is added to it.
				seq.setOrdinate(id, 0,
						center.x + length * Math.cos(angle + axisAngle));
				seq.setOrdinate(id, 1,
						center.y + length * Math.sin(angle + axisAngle));
			}
		}

		@Override
		public boolean isDone() {
			// Never stops early, so every coordinate of every sequence is recorded or moved.
			return false;
		}

		@Override
		public boolean isGeometryChanged() {
			// Only the rotate pass reports a change, so JTS recomputes cached values such as the
			// envelope after rotating, but not after binding.
			return !initializeMode;
		}

		public Geometry<?> getGeometry() {
			return geometry;
		}
	}
}
