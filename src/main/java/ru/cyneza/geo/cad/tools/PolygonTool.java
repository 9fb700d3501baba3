/*
 * Builds a polygon from editor events. An event whose mouse button is 0 adds a provisional last
 * point, and the next event replaces it. Any other button adds a fixed point and stores a snapshot
 * of all points for undo. getGeometry shows the current points as a closed outline, using a line
 * for fewer than three points and a polygon otherwise, and reuses one render object of each kind.
 * Saving drops the provisional point, passes the geometry to fireSaveGeometry and then clears all
 * state through resetAction.
 */
package ru.cyneza.geo.cad.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.tools.actions.AbstractEditorToolAction;
import ru.cyneza.geo.cad.tools.actions.ResetEditorToolAction;
import ru.cyneza.geo.cad.tools.actions.UndoEditorToolAction;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.Line;
import ru.cyneza.geo.render.geom.Polygon;
import ru.cyneza.geo.utils.GisUtils;

@Deprecated
public class PolygonTool extends AbstractEditorTool implements EditorTool {

	protected Polygon polygon;
	protected Line polyLine;
	/**
	 * Points in click order, without the closing repeat of the first point; while
	 * needRemoveLastCoordinate is set, the last one is the provisional cursor point.
	 */
	protected List<Coordinate> coordinates = new ArrayList<>();
	protected boolean needRemoveLastCoordinate = false;
	/**
	 * Snapshots taken after each fixed point; historyPosition indexes the one currently shown and
	 * can drop to -1 after undoing past the first.
	 */
	protected List<List<Coordinate>> history = new ArrayList<>();
	protected int historyPosition = 0;
	
	private Geometry<?> getGeometryAsPolyLine() {
		// The first point is appended only to close the line and is removed as soon as the array
		// is built, so coordinates never keeps the closing point.
		coordinates.add(coordinates.get(0));
		LineString jtsLine =
				GisUtils.getGeometryFactory().createLineString(coordinates.toArray(new Coordinate[0]));
		coordinates.remove(coordinates.size() - 1);
		try {
			if(polyLine == null) {
				polyLine = new Line(jtsLine);
			} else {
				polyLine.setJtsGeometry(jtsLine);
				polyLine.init();
			}
		} catch(Exception e) {
			
		}
		return polyLine;
	}
	
	@Override
	public Geometry<?> getGeometry() {
		// With two points this gives a closed three-point line (A, B, A) instead of a polygon with
		// no area.
		if(coordinates.size() < 3) {
			return getGeometryAsPolyLine();
		}
		coordinates.add(coordinates.get(0));
		com.vividsolutions.jts.geom.Polygon jtsPolygon =
		GisUtils.getGeometryFactory().createPolygon(
		GisUtils.getGeometryFactory().createLinearRing(
		coordinates.toArray(new Coordinate[0])), new LinearRing[0]);
		coordinates.remove(coordinates.size() - 1);
		try {
			if(polygon == null) {
				polygon = new Polygon(jtsPolygon);
			} else {
				polygon.setJtsGeometry(jtsPolygon);
				polygon.init();
			}
		} catch(Exception e) {
			
		}
		return polygon;
	}

	public PolygonTool() {
		
	}

	public PolygonTool(EditorEvent e) {
		next(e);
	}
	
	@Override
	public void next(EditorEvent e) {
		if(needRemoveLastCoordinate && coordinates.size() > 0) {
			coordinates.remove(coordinates.size() - 1);
		}
		if(e.getMouseEvent().getButton() == 0) {
			needRemoveLastCoordinate = true;
			coordinates.add(new Coordinate(e.getPointX(), e.getPointY()));
		} else {
			needRemoveLastCoordinate = false;
			coordinates.add(new Coordinate(e.getPointX(), e.getPointY()));
			// Snapshots after the current position are dropped before adding, so a click after
			// undo discards the undone steps: with three snapshots at position 0, two are removed
			// and the new one becomes position 1.
			while(history.size() > Math.max(historyPosition, 0) + 1) {
				history.remove(history.size() - 1);
			}
			history.add(new ArrayList<>(coordinates));
			historyPosition = history.size() - 1;
			
		}
	}

	@Override
	public void redoAction() {

	}

	@Override
	protected void undoAction() {
		if(history.size() > 0) {
			// Undoing from position 0 gives -1, which matches no snapshot, so the points stay as
			// they are.
			historyPosition--;
			if(historyPosition >= 0 && historyPosition < history.size()) {
				// work on a copy so later edits don't alter the stored history entry
				coordinates = new ArrayList<>(history.get(historyPosition));
				needRemoveLastCoordinate = false;
			}
		}
	}

	@Override
	public boolean isGeometryExists() {

		// The provisional point counts too, so one fixed point plus the cursor point is already
		// enough to save.
		return coordinates.size() > 1;
	}

	@Override
	protected void buildActionList() {
		getToolActions().add(
		new AbstractEditorToolAction("Сохранить", "", new Runnable() {
			@Override
			public void run() {
				if(isGeometryExists()) {
					completeAction();
				}
			}
		}) {

		});
		getToolActions().add(new UndoEditorToolAction(this));
		getToolActions().add(new ResetEditorToolAction(this));
	}

	protected void completeAction() {
		// Removes the cursor point so that only clicked points are saved.
		if(needRemoveLastCoordinate) {
			coordinates.remove(coordinates.size() - 1);
		}
		fireSaveGeometry(getGeometry());
		resetAction();
		fireForceRendering();
	}
	
	@Override
	public void resetAction() {
		needRemoveLastCoordinate = false;
		polygon = null;
		polyLine = null;
		coordinates.clear();
		history.clear();
		historyPosition = 0;
	}
}
