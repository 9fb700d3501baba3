/*
 * Builds an arrow polyline from editor events, with an optional arc segment. A move event without
 * a button adds a temporary rubber-band point, which the next event replaces. A click commits a
 * point and stores a snapshot in the history list that undo steps back through. In ARCLINE state
 * the last three coordinates are treated as arc start, arc end and a guide point; the arc is then
 * baked into plain coordinates and the state returns to POLYLINE. getGeometry turns the current
 * coordinates into a cached ArrowLine, and the save action passes it to the listeners.
 */
package ru.cyneza.geo.cad.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.tools.actions.AbstractEditorToolAction;
import ru.cyneza.geo.cad.tools.actions.ResetEditorToolAction;
import ru.cyneza.geo.cad.tools.actions.UndoEditorToolAction;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.ArrowLine;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.utils.LineUtils;

/**
 * Класс, реализующий общие элементы управления редактированиями стрелок и полигонов.
 */
public class ArrowTool extends AbstractEditorTool implements EditorTool {

    /**
     * POLYLINE joins the points with straight segments; ARCLINE turns the last three points into
     * an arc.
     */
    protected static enum State {

        POLYLINE, ARCLINE;
    }
    /**
     * Редактируемая стрелка.
     */
    protected ArrowLine arrowLine;
    /**
     * Маркеры редактируемой линии.
     */
    protected List<Coordinate> coordinates = new ArrayList<Coordinate>();
    /**
     * True while the last coordinate is the rubber-band point from a move event.
     */
    protected boolean needRemoveLastCoordinate = false;
    /**
     * Snapshots of the coordinates after each committed click; historyPosition is the index of the
     * current one.
     */
    protected List<List<Coordinate>> history = new ArrayList<List<Coordinate>>();
    protected int historyPosition = 0;
    protected State state;
    protected boolean invertArc;

    @Override
    public Geometry<?> getGeometry() {
        return getPolyline();
    }

    /**
     * Получение стрелки.
     * @return стрелка
     */
    private Geometry<?> getPolyline() {
        LineString jtsLine;
        // In ARCLINE state the preview treats the rubber-band point as the guide point. With fewer
        // than three coordinates the line is empty.
        if (state == State.ARCLINE) {
            List<Coordinate> lineString = createArcLineString();
            jtsLine = GisUtils.getGeometryFactory().createLineString(lineString.toArray(new Coordinate[0]));
        } else {
            jtsLine = GisUtils.getGeometryFactory().createLineString(coordinates.toArray(new Coordinate[0]));
        }
        try {
            // The ArrowLine is created once and then only updated; resetAction sets it back to
            // null.
            if (arrowLine == null) {
                arrowLine = new ArrowLine(jtsLine);
            } else {
                arrowLine.setJtsGeometry(jtsLine);
                arrowLine.init();
            }
        } catch (Exception exc) {
        }
        return arrowLine;
    }

    /**
     * Получение дуги.
     * 
     * @return дуга
     */
    private List<Coordinate> createArcLineString() {
        // Fewer than three points cannot form an arc, so an empty list is returned.
        if (coordinates.size() < 3) {
            return new ArrayList<Coordinate>();
        }
        // All coordinates before the last three stay unchanged in front of the arc.
        List<Coordinate> lineString = new ArrayList<Coordinate>(
                coordinates.subList(0, coordinates.size() - 3));
        Coordinate startArc = coordinates.get(coordinates.size() - 3);
        Coordinate endArc = coordinates.get(coordinates.size() - 2);
        Coordinate centerArc = coordinates.get(coordinates.size() - 1);

        Coordinate middle = new Coordinate(startArc.x + (endArc.x - startArc.x) / 2.0,
                startArc.y + (endArc.y - startArc.y) / 2.0);
        Coordinate intersectsPoint = LineUtils.get90Intersectcs(startArc, endArc, centerArc);
        // The guide point is shifted by the offset from intersectsPoint to the chord midpoint. For
        // example, start (0,0) and end (4,0) give a middle of (2,0), and a guide of (1,3) with an
        // intersectsPoint of (1,0) gives a realCenter of (2,3).
        Coordinate realCenter = new Coordinate(centerArc.x + middle.x - intersectsPoint.x,
                centerArc.y + middle.y - intersectsPoint.y);
        // The start, end, computed center, 15 and the invert flag go to GisUtils.createArc; the
        // points it returns are appended.
        Coordinate[] arcCoordinates = GisUtils.createArc(startArc, endArc, realCenter, 15, invertArc);
        for (Coordinate coordinate : arcCoordinates) {
            lineString.add(coordinate);
        }
        return lineString;
    }

    /**
     * Конструктор.
     */
    public ArrowTool() {
        invertArc = false;
        resetAction();
    }

    /**
     * Конструктор по стартовому событию.
     * 
     * @param e событие
     */
    public ArrowTool(EditorEvent e) {
        // This constructor does not call resetAction, so state starts as null, which next and
        // getPolyline treat the same as POLYLINE.
        next(e);
    }

    @Override
    public void next(EditorEvent e) {
        // The old rubber-band point is always dropped first, so at most one temporary point exists
        // at a time.
        if (needRemoveLastCoordinate && coordinates.size() > 0) {
            coordinates.remove(coordinates.size() - 1);
        }
        if (e.getMouseEvent().getButton() == MouseEvent.NOBUTTON) {
            needRemoveLastCoordinate = true;
            coordinates.add(new Coordinate(e.getPointX(), e.getPointY()));
        } else {
            needRemoveLastCoordinate = false;
            if (state == State.ARCLINE) {
                coordinates.add(new Coordinate(e.getPointX(), e.getPointY()));
                // The check counts all coordinates, not just those added since the switch to
                // ARCLINE. If two points exist already, one click forms the arc from the last
                // three.
                if (coordinates.size() >= 3) {
                    coordinates = createArcLineString();
                    setState(State.POLYLINE);
                }
            } else {
                coordinates.add(new Coordinate(e.getPointX(), e.getPointY()));
            }
            // Snapshots after the current position are dropped before the new one is added. Max
            // keeps index 0 when undo has moved the position to -1.
            while (history.size() > Math.max(historyPosition, 0) + 1) {
                history.remove(history.size() - 1);
            }
            history.add(new ArrayList<Coordinate>(coordinates));
            historyPosition = history.size() - 1;
        }
    }

    @Override
    public void redoAction() {
    }

    @Override
    public void undoAction() {
        // Each undo moves back one snapshot. From position 0 it moves to -1 and leaves the
        // coordinates as they are.
        if (history.size() > 0) {
            historyPosition--;
            if (historyPosition >= 0 && historyPosition < history.size()) {
                coordinates = new ArrayList<Coordinate>(history.get(historyPosition));
                needRemoveLastCoordinate = false;
            }
        }
    }

    @Override
    public boolean isGeometryExists() {
        // The rubber-band point counts too, so one click plus a move already passes this check.
        return coordinates.size() > 1;
    }

    /**
     * Формирование списка действий, доступных в панели действий.
     */
    @Override
    protected void buildActionList() {
        // The base actions are replaced rather than added to: the list is save, arc, invert arc,
        // undo and reset, with no redo. The runnables read fields only when run, so building them
        // in the super constructor works.
        getToolActions().add(new AbstractEditorToolAction("Сохранить", "", new Runnable() {

            @Override
            public void run() {
                if (ArrowTool.this.isGeometryExists()) {
                    completeAsLineAction();
                }
            }
        }) {
        });
        getToolActions().add(new AbstractEditorToolAction("Дуга", "", new Runnable() {

            @Override
            public void run() {
                setState(State.ARCLINE);
            }
        }) {
        });
        getToolActions().add(new AbstractEditorToolAction("Инвертировать дугу", "", new Runnable() {

            @Override
            public void run() {
                invertArc = !invertArc;
            }
        }) {
        });
        getToolActions().add(new UndoEditorToolAction(this));
        getToolActions().add(new ResetEditorToolAction(this));
    }

    protected void completeAsLineAction() {
        // The rubber-band point is never saved.
        if (needRemoveLastCoordinate) {
            coordinates.remove(coordinates.size() - 1);
            needRemoveLastCoordinate = false;
        }
        if (coordinates.size() < 2) {
            return;
        }
        // The tool resets only when every listener accepts the geometry; on refusal the points are
        // kept so the user can try again.
        if (fireSaveGeometry(getGeometry())) {
            resetAction();
            fireForceRendering();
        }
    }

    protected void completeAsPolygon() {
        if (needRemoveLastCoordinate) {
            coordinates.remove(coordinates.size() - 1);
        }
        if (coordinates.size() < 3) {
            return;
        }
        // Closes the ring by repeating the first point, so three points give a four-coordinate
        // ring.
        coordinates.add(coordinates.get(0));
        Polygon jtsPolygon = GisUtils.getGeometryFactory().createPolygon(
                GisUtils.getGeometryFactory().createLinearRing(coordinates.toArray(new Coordinate[0])),
                new LinearRing[0]);
        ru.cyneza.geo.render.geom.Polygon polygon;
        try {
            polygon = new ru.cyneza.geo.render.geom.Polygon(jtsPolygon);
            polygon.setJtsGeometry(jtsPolygon);
            polygon.init();
            // As with lines, the tool resets only after all listeners accept the polygon.
            if (fireSaveGeometry(polygon)) {
                resetAction();
                fireForceRendering();
            }
        } catch (Exception exc) {
        }
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public void resetAction() {
        // Clears the points, history and cached arrow and returns to POLYLINE, but keeps the
        // invertArc setting.
        needRemoveLastCoordinate = false;
        arrowLine = null;
        coordinates.clear();
        history.clear();
        historyPosition = 0;
        setState(State.POLYLINE);
    }
    
}
