/*
 * Implements a selection tool for a map editor that turns a stream of editor events into
 * selecting, moving, vertex editing, box scaling and vertex insertion on map geometries. Each
 * event enters through next, which clears the pending cursor, offers the event to a fixed chain of
 * handlers until one claims it, and then applies the chosen cursor. The handlers share the
 * selected list, one editor point per selected vertex, eight bounding handles around the selection
 * and the toolMode state. A drag moves toolMode out of DEFAULT; a later event carrying a button
 * commits through fireUpdateGeometry and rebuilds points and handles via resetToDefault.
 */
package ru.cyneza.geo.cad.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.command.EditGeometryLabelString;
import ru.cyneza.geo.app.command.EditIconPoint;
import ru.cyneza.geo.app.command.EditNotePoint;
import ru.cyneza.geo.cad.magnify.MagnifyUtils;
import ru.cyneza.geo.cad.tools.actions.AbstractEditorToolAction;
import ru.cyneza.geo.cad.tools.editorpoints.BoundingPoint;
import ru.cyneza.geo.cad.tools.editorpoints.EditorPoint;
import ru.cyneza.geo.cad.tools.filters.TranslateCoordinateSequenceFilter;
import ru.cyneza.geo.cad.utils.GeometryProvider;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.Line;
import ru.cyneza.geo.geom.NotePoint;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.render.geom.IconPoint;
import ru.cyneza.geo.render.geom.Polygon;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;

public class SelectEditorTool extends AbstractEditorTool implements SelectionEditorTool {
	private static final Cursor CURSOR_N = new Cursor(Cursor.N_RESIZE_CURSOR);
	private static final Cursor CURSOR_S = new Cursor(Cursor.S_RESIZE_CURSOR);
	private static final Cursor CURSOR_E = new Cursor(Cursor.E_RESIZE_CURSOR);
	private static final Cursor CURSOR_W = new Cursor(Cursor.W_RESIZE_CURSOR);

	private static final Cursor CURSOR_SE = new Cursor(Cursor.SE_RESIZE_CURSOR);
	private static final Cursor CURSOR_NE = new Cursor(Cursor.NE_RESIZE_CURSOR);
	private static final Cursor CURSOR_NW = new Cursor(Cursor.NW_RESIZE_CURSOR);
	private static final Cursor CURSOR_SW = new Cursor(Cursor.SW_RESIZE_CURSOR);

	/**
	 * Both cursors are read from the style once, in the constructor, so a later setStyle call does
	 * not change them.
	 */
	private final Cursor editCursor;
	private final Cursor moveCursor;

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private final GeometryProvider geometryProvider;
	/**
	 * Mutated in place by the selection helpers; getSelectedGeometry hands out this same list.
	 */
	private List<Geometry<?>> selected;

	/**
	 * Holds one entry per coordinate of each selected geometry; used both for hit testing and for
	 * drawing the vertex overlay.
	 */
	private final List<EditorPoint> editorPoints;
	/**
	 * Records the size of each batch passed to addGeometries; cleared whenever the selection is
	 * replaced or reset.
	 */
	private final List<Integer> prevSize;

	protected enum ToolMode {
		DEFAULT,
		EDITION,
		SCALING,
		DRAGGING_RECT,
		TRANSLATING,
		ADD_POINT
	}

	protected ToolMode toolMode;

	protected EditorPoint activePoint;
	protected Coordinate startSelectionRect;
	protected Coordinate endSelectionRect;
	/**
	 * Holds one filter per selected geometry, created when a translation drag starts.
	 */
	protected final List<TranslateCoordinateSequenceFilter> translateFilters;
	/**
	 * Pointer position where the translation drag started; every offset is measured from here, not
	 * from the previous event.
	 */
	protected Coordinate basePoint;
	protected Geometry<?> lastSelected;
	/**
	 * Kept so the context actions can act on the last pointer position.
	 */
	protected EditorEvent lastEvent;
	/**
	 * Reset to null for every event; setCursorIfNull lets the first handler that proposes a hover
	 * cursor win.
	 */
	protected Cursor cursorToSet;
	protected Style style;

	public SelectEditorTool(GeometryProvider geometryProvider, Style style) {
		// Must run first, because the two cursor fields below are read from the style.
		setStyle(style);
		this.editCursor = getStyle().getCadEditCursor();
		this.moveCursor = getStyle().getCadMoveCursor();
		this.geometryProvider = geometryProvider;
		selected = new ArrayList<Geometry<?>>();
		prevSize = new ArrayList<Integer>();
		editorPoints = new ArrayList<EditorPoint>();
		translateFilters = new ArrayList<TranslateCoordinateSequenceFilter>();
		reset();
	}

	@Override
	@Deprecated
	public Geometry<?> getGeometry() {
		// Callers must use getSelectedGeometry, since this tool can hold several geometries.
		throw new UnsupportedOperationException("use getSelected geometry");
	}

	/**
	 * Line geometries are hit-tested by buffering their JTS shape by the active distance and
	 * testing whether the buffer contains the pointer. Other types use canBeSelect. Any exception
	 * is logged and counted as a miss.
	 */
	private boolean mouseOnSelectedGeometry(final EditorEvent e) {
		try {
			if (selected != null) {
				Point dot = new GeometryFactory().createPoint(new Coordinate(e.getPointX(), e.getPointY()));
				for (Geometry<?> geometry : selected) {
					if (geometry instanceof Line) {
						com.vividsolutions.jts.geom.Geometry buffer = geometry.getJtsGeometry().buffer(MagnifyUtils.getActiveDistance());
						if (buffer.contains(dot)) return true;
					} else {
						if (geometry.canBeSelect(e.getPointX(), e.getPointY())) return true;

					}

				}
				return false;
			}
			return false;
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			return false;
		}

	}

	/**
	 * Handles moving the whole selection by dragging it. It returns true while a translation is
	 * being started or is running.
	 */
	protected boolean processTranslateDragging(final EditorEvent e) {
		boolean shiftMask = isShiftHold(e);
		boolean mouseOnGeometry = mouseOnSelectedGeometry(e);
		// With Alt held, hovering near an editor point or a bounding handle also counts as being
		// on the geometry, so translation can start from those spots.
		if (shiftMask && !mouseOnGeometry) {
			final Coordinate coordinate = new Coordinate(e.getPointX(), e.getPointY());
			final EditorPoint ePoint = findEditorPoint(coordinate);
			final BoundingPoint boundingCorner = findBoundingCorner(coordinate);
			mouseOnGeometry = mouseOnGeometry || ePoint != null || boundingCorner != null;

		}
		if ((toolMode == ToolMode.DEFAULT || shiftMask) && mouseOnGeometry) {
			setCursorIfNull(moveCursor);
		}
		// The else branch starts a translation. That needs a drag over the selection, either in
		// DEFAULT mode or with Alt held. Otherwise an already running translation is advanced.
		if (!((toolMode == ToolMode.DEFAULT || shiftMask) && mouseOnGeometry && e.isMouseDragged())) {
			if (toolMode == ToolMode.TRANSLATING) {
				cursorToSet = moveCursor;
				// A non-drag event, such as the button release, commits the move. Drag events only
				// preview it.
				boolean update = !e.isMouseDragged();
				for (final TranslateCoordinateSequenceFilter translate : translateFilters) {
					// Example: basePoint (10,10) and pointer (13,8) give translate(3,-2).
					translate.translate(e.getPointX() - basePoint.x, e.getPointY() - basePoint.y);
					if (update) {
						if (!fireUpdateGeometry(translate.getGeometry())) {
							// When the update is refused, translate(0,0) puts the geometry back at
							// its starting position.
							translate.translate(0, 0);

						}
					}

				}
				if (update) {
					resetToDefault();
				}
				return true;
			}
			return false;
		} else {
			cursorToSet = moveCursor;
			toolMode = ToolMode.TRANSLATING;
			translateFilters.clear();
			for (final Geometry<?> translateGeometry : selected) {
				translateFilters.add(new TranslateCoordinateSequenceFilter(translateGeometry));
			}
			basePoint = new Coordinate(e.getPointX(), e.getPointY());
			return true;

		}
	}

	/**
	 * Rebuilds editor points and handles from the geometries' current coordinates, so the overlay
	 * follows the committed change.
	 */
	private void resetToDefault() {
		toolMode = ToolMode.DEFAULT;
		editorPoints.clear();
		addEditorPointsFor(selected);
		calculateBoundingEnvelope();
		fireForceRendering();
	}

	/**
	 * Implements rubber-band selection. It returns true during the whole drag, so the click
	 * handler later in the chain does not also select.
	 */
	protected boolean processEventDraggingRect(final EditorEvent e) {
		if ((toolMode == ToolMode.DEFAULT) && e.isMouseDragged()) {
			toolMode = ToolMode.DRAGGING_RECT;
			startSelectionRect = new Coordinate(e.getPointX(), e.getPointY());
			endSelectionRect = new Coordinate(e.getPointX(), e.getPointY());
			return true;
		} else if ((toolMode == ToolMode.DRAGGING_RECT) && e.getMouseEvent() != null) {
			endSelectionRect = new Coordinate(e.getPointX(), e.getPointY());
			// Only an event that carries a button ends the rectangle. Plain drag events only move
			// its end corner.
			if (e.getMouseEvent().getButton() != MouseEvent.NOBUTTON) {
				toolMode = ToolMode.DEFAULT;
				final List<Geometry<?>> selected = geometryProvider.getGeometry(new Envelope(startSelectionRect,
						endSelectionRect));

				// Shift adds the geometries found inside the rectangle to the selection; otherwise
				// they replace it.
				if ((e.getMouseEvent().getModifiers() & InputEvent.SHIFT_MASK) > 0) {
					addGeometries(selected);
				} else {
					setGeometries(selected);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Tests the Alt modifier bit, whatever the method name says. getMouseEvent must be non-null
	 * here.
	 */
	private boolean isShiftHold(final EditorEvent e) {
		return (e.getMouseEvent().getModifiers() & InputEvent.ALT_MASK) != 0;
	}

	private boolean processEventScaling(final EditorEvent e) {

		// With Alt held, scaling is skipped so that translation can claim the handles instead.
		if (isShiftHold(e)) {
			return false;
		}
		if (toolMode == ToolMode.DEFAULT) {
			final Coordinate coordinate = new Coordinate(e.getPointX(), e.getPointY());
			// findBoundingCorner also sets scalingCursor to match the handle it finds.
			activeBoundingPoint = findBoundingCorner(coordinate);
			if (activeBoundingPoint != null) {
				setCursorIfNull(scalingCursor);
				if (e.isMouseDragged()) {
					toolMode = ToolMode.SCALING;
					return true;
				}
			}
		}
		if (toolMode == ToolMode.SCALING && e.getMouseEvent() != null) {
			// Shift keeps the scaling proportional.
			if ((e.getMouseEvent().getModifiers() & InputEvent.SHIFT_MASK) > 0) {
				activeBoundingPoint.setProportional(true);
			} else {
				activeBoundingPoint.setProportional(false);
			}
			cursorToSet = scalingCursor;
			activeBoundingPoint.setPosition(new Coordinate(e.getPointX(), e.getPointY()));
			if (e.getMouseEvent().getButton() != MouseEvent.NOBUTTON) {

				// Every geometry attached to the handle is committed. Unlike edition, a refused
				// update is not rolled back here.
				for (final Geometry<?> g : activeBoundingPoint.getGeometries()) {
					fireUpdateGeometry(g);
				}
				resetToDefault();
			}
			return true;
		}

		return false;
	}

	/**
	 * The eight handles are rebuilt together in calculateBoundingEnvelope. scalingCursor is a side
	 * effect of findBoundingCorner.
	 */
	private ru.cyneza.geo.cad.tools.editorpoints.BoundingPoint activeBoundingPoint;
	private ru.cyneza.geo.cad.tools.editorpoints.BoundingPoint boundingPointLeftTop;;

	private ru.cyneza.geo.cad.tools.editorpoints.BoundingPoint boundingPointLeftBottom;;
	private ru.cyneza.geo.cad.tools.editorpoints.BoundingPoint boundingPointRightTop;
	private ru.cyneza.geo.cad.tools.editorpoints.BoundingPoint boundingPointRightBottom;;
	private ru.cyneza.geo.cad.tools.editorpoints.BoundingPoint boundingPointLeftMiddle;;
	private ru.cyneza.geo.cad.tools.editorpoints.BoundingPoint boundingPointRightMiddle;
	private ru.cyneza.geo.cad.tools.editorpoints.BoundingPoint boundingPointTopMiddle;
	private ru.cyneza.geo.cad.tools.editorpoints.BoundingPoint boundingPointBottomMiddle;
	private Cursor scalingCursor;

	/**
	 * Drags a single vertex. Vertices of NotePoint geometries are excluded.
	 */
	protected boolean processEventEdition(final EditorEvent e) {
		if (isShiftHold(e)) {
			return false;
		}

		if (toolMode == ToolMode.DEFAULT) {
			final EditorPoint ePoint = findEditorPoint(new Coordinate(e.getPointX(), e.getPointY()));
			if (ePoint != null && !(ePoint.getGeometry() instanceof NotePoint)) {
				setCursorIfNull(editCursor);
				if (e.isMouseDragged()) {
					toolMode = ToolMode.EDITION;
					activePoint = ePoint;
					return true;
				}
			}
		}
		if (toolMode == ToolMode.EDITION && e.getMouseEvent() != null) {
			cursorToSet = editCursor;
			activePoint.setPosition(new Coordinate(e.getPointX(), e.getPointY()));
			if (e.getMouseEvent().getButton() != MouseEvent.NOBUTTON) {
				// A refused update returns the vertex to its base point before the handles are
				// rebuilt.
				if (!fireUpdateGeometry(activePoint.getGeometry())) {
					activePoint.setPosition(activePoint.getBasePoint());
					toolMode = ToolMode.DEFAULT;
				}
				resetToDefault();

			}
			return true;
		}
		return false;
	}

	private void setCursorIfNull(final Cursor editCursor) {
		if (cursorToSet == null) {
			cursorToSet = editCursor;
		}
	}

	/**
	 * Handles plain clicks, always returning false because it is last in the chain.
	 */
	protected boolean processEventDefault(final EditorEvent e) {
		if ((toolMode == ToolMode.DEFAULT) && e.getMouseEvent() != null) {
			if (e.getMouseEvent().getButton() != MouseEvent.NOBUTTON) {
				final Geometry<?> selected = geometryProvider.getGeometry(new MapPoint(e.getPointX(), e.getPointY()));
				if (selected != null) {
					// A second click (click count above one) on the geometry picked by the
					// previous click opens its property dialog.
					if (selected == lastSelected && e.getMouseEvent().getClickCount() > 1) {
						editProperties(lastSelected);
					} else {
						lastSelected = selected;
					}

					List<Geometry<?>> selectedList = new ArrayList<Geometry<?>>();
					selectedList.add(selected);
					if ((e.getMouseEvent().getModifiers() & InputEvent.SHIFT_MASK) > 0) {
						addGeometries(selectedList);
					} else {
						setGeometries(selectedList);
					}

				} else {
					// Clicking empty space clears the whole selection.
					resetAction();
				}

			}
			return false;
		}
		return false;
	}

	/**
	 * Picks the dialog by geometry type and falls back to the label editor. Rendering is forced
	 * only if the provider accepts the update.
	 */
	private void editProperties(final Geometry<?> geometry) {
		if (geometry instanceof NotePoint) {
			new EditNotePoint().execute(((NotePoint) geometry));
		} else if (geometry instanceof IconPoint) {
			new EditIconPoint().execute(((IconPoint) geometry));
		} else {
			new EditGeometryLabelString().execute(geometry);

		}
		if (fireUpdateGeometry(geometry)) {
			fireForceRendering();
		}
	}

	@Override
	public void addToSelection(final List<Geometry<?>> geometry) {
		addGeometries(geometry);
	}

	@Override
	public void setSelection(final List<Geometry<?>> geometry) {
		setGeometries(geometry);
	}

	@Override
	public void next(final EditorEvent e) {
		// Stored before processing so the context actions can use this position.
		lastEvent = e;
		cursorToSet = null;
		processEvent(e);
		fireSetCursor(cursorToSet);
	}

	/**
	 * Order matters. Add point comes first so its click is not taken as a selection. Scaling comes
	 * before edition so handles win over nearby vertices. Translation comes before the rectangle
	 * so dragging the selection does not start a rubber band.
	 */
	private void processEvent(final EditorEvent e) {
		if (processEventAddPoint(e)) {
			return;
		}
		if (processEventScaling(e)) {
			return;
		}
		if (processEventEdition(e)) {
			return;
		}
		if (processTranslateDragging(e)) {
			return;
		}
		if (processEventDraggingRect(e)) {
			return;
		}

		if (processEventDefault(e)) {
			return;
		}

	}

	/**
	 * While in ADD_POINT mode it swallows every event. The first event carrying a button inserts a
	 * vertex and returns to DEFAULT.
	 */
	private boolean processEventAddPoint(final EditorEvent e) {
		if (toolMode == ToolMode.ADD_POINT) {
			if (e.getMouseEvent().getButton() != MouseEvent.NOBUTTON) {
				toolMode = ToolMode.DEFAULT;
				final Point point = GisUtils.getGeometryFactory().createPoint(new Coordinate(e.getPointX(), e.getPointY()));
				Geometry<?> nearest = null;
				// Starting at Double.MAX_VALUE lets the first selected geometry become the
				// candidate. With an empty selection nothing is inserted, but the mode still
				// returns to DEFAULT.
				double distance = Double.MAX_VALUE;
				for (final Geometry<?> g : selected) {
					final double newDistance = g.getJtsGeometry().distance(point);
					if (newDistance < distance) {
						distance = newDistance;
						nearest = g;
					}
				}
				if (nearest != null) {
					final com.vividsolutions.jts.geom.Geometry newGeometry = GisUtils.addPoint(nearest.getJtsGeometry(),
							point.getCoordinate(), MagnifyUtils.getActiveDistance());
					// A null result from GisUtils.addPoint means no vertex was inserted, so
					// nothing changes.
					if (newGeometry != null) {
						((Geometry) nearest).setJtsGeometry(newGeometry);
						nearest.init();
						if (fireUpdateGeometry(nearest)) {
							// Only the new vertex gets an editor point; the existing points are
							// not rebuilt.
							editorPoints.add(new EditorPoint(point.getCoordinate(), nearest));
						}
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the first point in list order within the active distance, which need not be the
	 * nearest one.
	 */
	private EditorPoint findEditorPoint(final Coordinate coordinate) {
		for (final EditorPoint p : editorPoints) {
			if (GisUtils.getDistance(p.getApplyCoordinate(), coordinate) < MagnifyUtils.getActiveDistance()) {
				return p;
			}
		}
		return null;
	}

	private BoundingPoint findBoundingCorner(final Coordinate coordinate) {
		// Only the four corners are checked. All eight handles are set together, and an empty
		// selection clears leftTop, which is enough to return null.
		if (boundingPointLeftTop == null || boundingPointLeftBottom == null
				|| boundingPointRightBottom == null || boundingPointRightTop == null) {
			return null;
		}

		// Corners are tested before the middles, and the first handle within the active distance
		// wins. Each handle sets its own resize cursor as written below.
		if (GisUtils.getDistance(boundingPointLeftTop.getPoint(), coordinate) < MagnifyUtils
				.getActiveDistance()) {
			scalingCursor = CURSOR_SW;
			return boundingPointLeftTop;
		}
		if (GisUtils.getDistance(boundingPointLeftBottom.getPoint(), coordinate) < MagnifyUtils
				.getActiveDistance()) {
			scalingCursor = CURSOR_NW;
			return boundingPointLeftBottom;
		}
		if (GisUtils.getDistance(boundingPointRightBottom.getPoint(), coordinate) < MagnifyUtils
				.getActiveDistance()) {
			scalingCursor = CURSOR_NE;
			return boundingPointRightBottom;
		}
		if (GisUtils.getDistance(boundingPointRightTop.getPoint(), coordinate) < MagnifyUtils
				.getActiveDistance()) {
			scalingCursor = CURSOR_SE;
			return boundingPointRightTop;
		}
		if (GisUtils.getDistance(boundingPointLeftMiddle.getPoint(), coordinate) < MagnifyUtils
				.getActiveDistance()) {
			scalingCursor = CURSOR_W;
			return boundingPointLeftMiddle;
		}
		if (GisUtils.getDistance(boundingPointRightMiddle.getPoint(), coordinate) < MagnifyUtils
				.getActiveDistance()) {
			scalingCursor = CURSOR_E;
			return boundingPointRightMiddle;
		}
		if (GisUtils.getDistance(boundingPointTopMiddle.getPoint(), coordinate) < MagnifyUtils
				.getActiveDistance()) {
			scalingCursor = CURSOR_S;
			return boundingPointTopMiddle;
		}

		if (GisUtils.getDistance(boundingPointBottomMiddle.getPoint(), coordinate) < MagnifyUtils
				.getActiveDistance()) {
			scalingCursor = CURSOR_N;
			return boundingPointBottomMiddle;
		}

		return null;
	}

	/**
	 * Editor points are created only for the new batch, while the envelope covers the whole
	 * selection. A geometry that is already selected is appended again with a second set of
	 * points.
	 */
	private void addGeometries(final List<Geometry<?>> selected) {
		prevSize.add(selected.size());
		this.selected.addAll(selected);
		addEditorPointsFor(selected);
		calculateBoundingEnvelope();
	}

	/**
	 * Copies the caller's elements into the tool's own list, so later changes to the argument do
	 * not affect the selection.
	 */
	private void setGeometries(final List<Geometry<?>> selected) {
		this.selected.clear();
		prevSize.clear();
		editorPoints.clear();
		this.selected.addAll(selected);
		addEditorPointsFor(this.selected);
		calculateBoundingEnvelope();
	}

	/**
	 * Builds the union of the selected envelopes and grows it by the active distance, so the
	 * handles sit just outside the geometry.
	 */
	private void calculateBoundingEnvelope() {
		Envelope boundingEnvelope = null;
		for (final Geometry<?> g : selected) {
			if (boundingEnvelope == null) {
				boundingEnvelope = new Envelope(g.getEnvelope());
			} else {
				boundingEnvelope.expandToInclude(g.getEnvelope());
			}
		}
		if (boundingEnvelope != null) {
			boundingEnvelope.expandBy(MagnifyUtils.getActiveDistance());
			// The "top" coordinates use minY and the "bottom" ones use maxY.
			final Coordinate leftTop = new Coordinate(boundingEnvelope.getMinX(), boundingEnvelope.getMinY());
			final Coordinate leftBottom = new Coordinate(boundingEnvelope.getMinX(), boundingEnvelope.getMaxY());
			final Coordinate rightTop = new Coordinate(boundingEnvelope.getMaxX(), boundingEnvelope.getMinY());
			final Coordinate rightBottom = new Coordinate(boundingEnvelope.getMaxX(), boundingEnvelope.getMaxY());
			// Example: an expanded envelope of x 0..10 and y 0..4 gives leftMiddle (0,2) and
			// topMiddle (5,0).
			final Coordinate leftMiddle = new Coordinate(boundingEnvelope.getMinX(),
					boundingEnvelope.getMinY() + (boundingEnvelope.getMaxY() - boundingEnvelope.getMinY()) / 2);
			final Coordinate rightMiddle = new Coordinate(boundingEnvelope.getMaxX(),
					boundingEnvelope.getMinY() + (boundingEnvelope.getMaxY() - boundingEnvelope.getMinY()) / 2);

			final Coordinate topMiddle = new Coordinate(boundingEnvelope.getMinX()
					+ (boundingEnvelope.getMaxX() - boundingEnvelope.getMinX()) / 2, boundingEnvelope.getMinY());
			final Coordinate bottomMiddle = new Coordinate(boundingEnvelope.getMinX()
					+ (boundingEnvelope.getMaxX() - boundingEnvelope.getMinX()) / 2, boundingEnvelope.getMaxY());

			// Each handle is paired with the opposite handle, which stays fixed as the anchor
			// while scaling.
			boundingPointLeftTop = new BoundingPoint(leftTop, rightBottom, selected);
			boundingPointLeftBottom = new BoundingPoint(leftBottom, rightTop, selected);
			boundingPointRightTop = new BoundingPoint(rightTop, leftBottom, selected);
			boundingPointRightBottom = new BoundingPoint(rightBottom, leftTop, selected);
			boundingPointLeftMiddle = new BoundingPoint(leftMiddle, rightMiddle, selected);
			boundingPointRightMiddle = new BoundingPoint(rightMiddle, leftMiddle, selected);
			boundingPointTopMiddle = new BoundingPoint(topMiddle, bottomMiddle, selected);
			boundingPointBottomMiddle = new BoundingPoint(bottomMiddle, topMiddle, selected);
		} else {
			// Only leftTop is cleared. The null checks in findBoundingCorner and getEditorGeometry
			// test it, so the other handles are ignored.
			boundingPointLeftTop = null;
		}
	}

	/**
	 * Adds one point per JTS coordinate. For a closed ring, the repeated first and last coordinate
	 * each get a point.
	 */
	private void addEditorPointsFor(final List<Geometry<?>> geometriesToAdd) {
		for (final Geometry<?> g : geometriesToAdd) {
			for (final Coordinate coordinate : g.getJtsGeometry().getCoordinates()) {
				editorPoints.add(new EditorPoint(coordinate, g));
			}
		}
	}

	@Override
	public void redoAction() {

	}

	/**
	 * Moves every editor point of the given geometry back to its base point.
	 */
	protected void resetGeometry(final Geometry<?> geometry) {
		for (final EditorPoint p : editorPoints) {
			if (p.getGeometry() == geometry) {
				p.setPosition(p.getBasePoint());
			}
		}

	}

	@Override
	public void undoAction() {
		fireUndo();

	}

	@Override
	public List<Geometry<?>> getSelectedGeometry() {
		return selected;
	}

	/**
	 * Returns the overlay to draw: vertex markers, plus either the rubber-band polygon while a
	 * rectangle is dragged or the eight handles.
	 */
	@Override
	public List<Geometry<?>> getEditorGeometry() {
		final List<Geometry<?>> allGeometry = new ArrayList<Geometry<?>>();
		for (final EditorPoint p : editorPoints) {
			allGeometry.add(p.getEditorPoint());
		}
		if (toolMode == ToolMode.DRAGGING_RECT) {
			allGeometry.add(new Polygon(GisUtils.createPolygon(new Envelope(startSelectionRect, endSelectionRect))));
		} else {
			if (boundingPointLeftTop != null && boundingPointLeftBottom != null
					&& boundingPointRightTop != null && boundingPointRightBottom != null) {
				allGeometry.add(boundingPointLeftTop.getEditorPoint());
				allGeometry.add(boundingPointLeftBottom.getEditorPoint());
				allGeometry.add(boundingPointRightTop.getEditorPoint());
				allGeometry.add(boundingPointRightBottom.getEditorPoint());
				allGeometry.add(boundingPointLeftMiddle.getEditorPoint());
				allGeometry.add(boundingPointRightMiddle.getEditorPoint());
				allGeometry.add(boundingPointTopMiddle.getEditorPoint());
				allGeometry.add(boundingPointBottomMiddle.getEditorPoint());
			}
		}
		return allGeometry;
	}

	@Override
	public boolean isGeometryExists() {
		// Also true during a rectangle drag with nothing selected, so the rubber band is still
		// drawn.
		return (toolMode == ToolMode.DRAGGING_RECT || selected.size() > 0);
	}

	@Override
	protected void buildActionList() {
		super.buildActionList();
		// Adds three context actions: properties, convert to polygon and add point. Each runs the
		// matching method below.
		getToolActions().add(new AbstractEditorToolAction("Свойства...", "", new Runnable() {

			@Override
			public void run() {
				editPropertiesAction();
			}
		}) {
		});

		getToolActions().add(new AbstractEditorToolAction("Преобразовать в полигон", "", new Runnable() {

			@Override
			public void run() {
				convertSelectedGeometryToPolygon();
			}
		}) {
		});

		getToolActions().add(new AbstractEditorToolAction("Добавить точку", "", new Runnable() {

			@Override
			public void run() {
				addPointAction();
			}
		}) {
		});
	}

	/**
	 * Only switches the mode; the next event carrying a button performs the insertion.
	 */
	protected void addPointAction() {
		toolMode = ToolMode.ADD_POINT;
	}

	/**
	 * Edits the geometry under the last pointer position, which may not be part of the selection.
	 */
	protected void editPropertiesAction() {
		if (lastEvent != null) {
			final Geometry<?> selected = geometryProvider
					.getGeometry(new MapPoint(lastEvent.getPointX(), lastEvent.getPointY()));
			if (selected != null) {
				editProperties(selected);
			}
		}
	}

	/**
	 * Converts each selected line into a polygon that keeps its geo fields, replacing the line
	 * through the provider.
	 */
	protected void convertSelectedGeometryToPolygon() {
		for (final Geometry<?> geometry : getSelectedGeometry()) {
			if (geometry instanceof ru.cyneza.geo.render.geom.Line) {
				final LineString lineString = ((ru.cyneza.geo.render.geom.Line) geometry).getJtsGeometry();
				LinearRing lineRing;
				if (lineString instanceof LinearRing) {
					lineRing = (LinearRing) lineString;
				} else {
					// An open line is closed by appending its first coordinate. For example, A,B,C
					// becomes A,B,C,A.
					Coordinate[] coordinates = lineString.getCoordinates();
					coordinates = Arrays.copyOf(coordinates, coordinates.length + 1);
					coordinates[coordinates.length - 1] = coordinates[0];
					lineRing = GisUtils.getGeometryFactory().createLinearRing(coordinates);
				}
				ru.cyneza.geo.render.geom.Polygon polygon;
				try {
					polygon = new ru.cyneza.geo.render.geom.Polygon(GisUtils.getGeometryFactory()
							.createPolygon(lineRing, new LinearRing[] {}));
					geometry.copyGeoFields(polygon);
				} catch (final Exception e) {
					logger.error(e.getMessage(), e);
					continue;
				}
				// A refused removal or save stops the whole loop, and the final re-render is
				// skipped.
				if (!fireRemoveGeometry(geometry)) {
					return;
				}
				if (!fireSaveGeometry(polygon, polygon.getId())) {
					return;
				}
			}
		}
		fireForceRendering();
	}

	@Override
	public void resetAction() {
		selected.clear();
		prevSize.clear();
		editorPoints.clear();
		toolMode = ToolMode.DEFAULT;

		// With an empty selection this clears leftTop, which hides the handles and disables
		// scaling.
		calculateBoundingEnvelope();
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

}
