/*
 * Builds a polyline, or in fill mode a polygon, from map points. On a mouse move, next appends a
 * temporary point that the following event removes again. On a button press, it appends a
 * permanent point and records a snapshot of the list in history for undo. In arc mode the last
 * three points are replaced by an approximated arc, and the tool returns to straight segments.
 * getGeometry builds preview wrappers that are reused across calls, and the save actions pass the
 * finished geometry to fireSaveGeometry and reset on success.
 */
package ru.cyneza.geo.cad.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.cad.tools.actions.AbstractEditorToolAction;
import ru.cyneza.geo.cad.tools.actions.ResetEditorToolAction;
import ru.cyneza.geo.cad.tools.actions.UndoEditorToolAction;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.Line;
import ru.cyneza.geo.render.geom.Polygon;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.utils.LineUtils;

/**
 * Класс инструмента "Полилиния".
 * 
 */
public class PolyLineTool extends AbstractEditorTool implements EditorTool {

    protected static enum State {
        POLYLINE, // Отрезок
        ARCLINE;  // Кривой
    }

    /**
     * Выходная полилиния.
     */
    protected Line polyLine;
    /**
     * Выходная полигональная геометрия - используется в режиме заливки.
     */
    protected Polygon polygon;

    /**
     * Массив координат для контроля корректности их ввода.
     */
    protected List<Coordinate> coordinates = new ArrayList<Coordinate>();

    /**
     * Флаг, показывающий - нужно ли при необходимости удалить из массива координат точку.
     */
    protected boolean needRemoveLastCoordinate = false;

    /**
     * История измений.
     */
    protected List<List<Coordinate>> history = new ArrayList<List<Coordinate>>();

    /**
     * Текущая позиция в истории изменений.
     */
    protected int historyPosition = 0;

    /**
     * Null until resetAction runs. Every check only compares with ARCLINE, so null behaves like
     * POLYLINE.
     */
    protected State state;

    /**
     * Passed to GisUtils.createArc; the invert action toggles it, and resetAction leaves it as it
     * is.
     */
    protected boolean invertArc;
    
    /** 
     * Признак режима работы: true - построение полигона, false - построение полилинии
     */
    protected final boolean fillMode;

    /**
     * Получить выходную геометрию.
     */
    @Override
    public Geometry<?> getGeometry() {
        // A polygon needs at least three points, so fill mode previews fewer points as a line.
        if(fillMode){                   
            if (coordinates.size() < 3) {
                return getPolyline();
            }
            return getPolygon();
        }
        else{
            return getPolyline();
        }
    }
    
    private Geometry<?> getPolygon() {
        LinearRing ring;
        if (state == State.ARCLINE) {
            // getGeometry has already ensured three or more coordinates, so createArcLineString
            // does not take its empty branch here.
            final List<Coordinate> lineRing = createArcLineString();
            lineRing.add(lineRing.get(0));
            ring = GisUtils.getGeometryFactory().createLinearRing(lineRing.toArray(new Coordinate[0]));
        } else {
            // The closing copy of the first point is added only to build the ring and is removed
            // right after, so coordinates stays open. Example: [A, B, C] gives ring A, B, C, A,
            // and the list returns to [A, B, C].
            coordinates.add(coordinates.get(0));
            ring = GisUtils.getGeometryFactory().createLinearRing(coordinates.toArray(new Coordinate[0]));
            coordinates.remove(coordinates.size() - 1);
        }
        final com.vividsolutions.jts.geom.Polygon polygon = GisUtils.getGeometryFactory().createPolygon(ring, new LinearRing[0]);
        
        try {
            // The wrapper is created once and then updated in place; if building it throws, the
            // earlier polygon, or null, is returned.
            if (this.polygon == null) {
                this.polygon = new Polygon(polygon);
            } else {
                this.polygon.setJtsGeometry(polygon);
                this.polygon.init();
            }
        } catch (Exception e) {
        }       
        return this.polygon;
    }
    
    protected Geometry<?> getPolyline() {
        LineString line;
        // With fewer than three coordinates in arc mode, createArcLineString gives an empty list
        // and therefore an empty line.
        if (state == State.ARCLINE) {
            final List<Coordinate> lineString = createArcLineString();
            line = GisUtils.getGeometryFactory().createLineString(lineString.toArray(new Coordinate[0]));
        } else {
            line = GisUtils.getGeometryFactory().createLineString(coordinates.toArray(new Coordinate[0]));
        }

        try {
            if (polyLine == null) {
                polyLine = new Line(line);
            } else {
                polyLine.setJtsGeometry(line);
                polyLine.init();
            }
        } catch (Exception e) {
        }

        return polyLine;
    }

    /**
     * Keeps all points except the last three, which are read as arc start, arc end and a shaping
     * point C. The centre passed to createArc is C shifted by the vector from intersectsPoint to
     * the chord midpoint. Example: start (0,0) and end (4,0) give midpoint (2,0), so C (1,3) with
     * intersectsPoint (1,0) gives (2,3). Fewer than three points return an empty list.
     */
    private List<Coordinate> createArcLineString() {
        if (coordinates.size() < 3) {
            return new ArrayList<Coordinate>();
        }
        final List<Coordinate> lineString = new ArrayList<Coordinate>(coordinates.subList(0, coordinates.size() - 3));
        final Coordinate startArc = coordinates.get(coordinates.size() - 3);
        final Coordinate endArc = coordinates.get(coordinates.size() - 2);
        final Coordinate centerArc = coordinates.get(coordinates.size() - 1);

        final Coordinate middle = new Coordinate(startArc.x + (endArc.x - startArc.x) / 2, startArc.y + (endArc.y - startArc.y) / 2);
        final Coordinate intersectsPoint = LineUtils.get90Intersectcs(startArc, endArc, centerArc);
        final Coordinate realCenter = new Coordinate(centerArc.x + middle.x - intersectsPoint.x, centerArc.y + middle.y - intersectsPoint.y);
        final Coordinate[] arcCoordinates = GisUtils.createArc(startArc, endArc, realCenter, 15, invertArc);
        for (final Coordinate coordinate : arcCoordinates) {
            lineString.add(coordinate);
        }

        return lineString;
    }

    /**
     * addSaveAsPolygonAction inserts its action at index 1 of the action list, directly after the
     * first entry.
     */
    public PolyLineTool(boolean fillMode) {
        this.invertArc = false;
        this.fillMode = fillMode;
        addSaveAsPolygonAction(); 
        resetAction();
    }

    /**
     * This constructor skips resetAction, so state is still null for the first event.
     */
    public PolyLineTool(final EditorEvent e, boolean fillMode) {
        this.fillMode = fillMode;
        addSaveAsPolygonAction(); 
        next(e);
    }

    /**
     * Действие при получении обратного вызова с результатом работы маппинга.
     */
    @Override
    public void next(final EditorEvent e) {
        // удаление последней вспомогательной точки если необходимо
        if (needRemoveLastCoordinate && (coordinates.size() > 0)) {
            coordinates.remove(coordinates.size() - 1);
        }

        // The button is read without a null check, so every event must carry a mouse event. Trace:
        // click A, move to m1, move to m2, click B gives [A, m1], then [A, m2], then [A, B], with
        // one history snapshot per click.
        if (e.getMouseEvent().getButton() == MouseEvent.NOBUTTON) {
            // лист менялся движением мыши - из-за этого теперь нужно удалить последнюю
            // координату
            needRemoveLastCoordinate = true;
            // по движению - это промежуточная точка
            coordinates.add(new Coordinate(e.getPointX(), e.getPointY()));
        } else {
            needRemoveLastCoordinate = false;
            if (state == State.ARCLINE) {
                coordinates.add(new Coordinate(e.getPointX(), e.getPointY()));
                if (coordinates.size() >= 3) {
                    // With [A, B] placed, choosing Arc and clicking E gives [A, B, E]. That
                    // becomes the arc from A to B shaped by E, and the state returns to POLYLINE.
                    coordinates = createArcLineString();
                    setState(State.POLYLINE);
                }
            } else {
                // по нажатию кнопки - это новая полученная точка
                coordinates.add(new Coordinate(e.getPointX(), e.getPointY()));
            }

            // добавляем шаг в историю изменений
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
        if (history.size() > 0) {
            // Undo from the first entry leaves historyPosition at -1 without changing coordinates.
            // Later clicks edit a copy of the list taken from history.
            historyPosition--;
            if ((historyPosition >= 0) && (historyPosition < history.size())) {
                coordinates = new ArrayList<Coordinate>(history.get(historyPosition));
                // Snapshots hold only clicked points, so no temporary cursor point is left to
                // drop.
                needRemoveLastCoordinate = false;
            }
        }
    }

    @Override
    public boolean isGeometryExists() {
        return coordinates.size() > 1; // Нельзя закончить  с одной точкой.
    }

    /**
     * Сборка списка действий (тот самый загашник) для данного конкретного ДИ.
     */
    @Override
    protected void buildActionList() {
        // баттонс для ДИ
        // завершаем как линию
        getToolActions().add(new AbstractEditorToolAction("Сохранить", "", new Runnable() {
            @Override
            public void run() {
                // This count includes a trailing cursor point; completeAsLineAction removes it and
                // checks again for two points.
                if (isGeometryExists()) { // Нельзя закончить  с одной точкой.
                    completeAsLineAction();
                }
            }
        }) {
        });
        
        // Дуга
        getToolActions().add(new AbstractEditorToolAction("Дуга", "", new Runnable() {
            @Override
            public void run() {
                // The arc is built on the click that brings the list to three or more points,
                // counting points already placed.
                setState(State.ARCLINE);
            }
        }) {
        });

        // инвертация дуги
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

    private void addSaveAsPolygonAction() {
        // завершаем как полигон
        if (!fillMode) {
            // Only non-fill mode gets this action; in fill mode, Save already yields a polygon
            // once three points exist.
            getToolActions().add(1,
                new AbstractEditorToolAction("Сохранить как полигон", "", new Runnable() {

                @Override
                public void run() {
                    if (isGeometryExists()) { // Нельзя закончить  с одной точкой.
                        completeAsPolygon();
                    }
                }
            }) {
            });
        }
    }

    /**
     * Завершение построения как линии.
     */
    protected void completeAsLineAction() {
        // Drop the cursor point first: [A, B, m] becomes [A, B].
        if (needRemoveLastCoordinate) {
            coordinates.remove(coordinates.size() - 1);
            needRemoveLastCoordinate = false;
        }

        if (coordinates.size() < 2) {
            return;
        }
        // если геометрия сохранена, то сбрасываем состояние
        if (fireSaveGeometry(getGeometry())) {
            resetAction();
            // перерисовка слоя
            fireForceRendering();
        }
    }

    /**
     * Использование полилинии для рисования полигона.
     */
    protected void completeAsPolygon() {
        // The flag stays set once the ring is closed below, so if saving fails the next event
        // drops the closing point.
        if (needRemoveLastCoordinate) {
            coordinates.remove(coordinates.size() - 1);
        }

        if (coordinates.size() < 3) {
            needRemoveLastCoordinate = false;
            return;
        }
        // Unlike getPolygon, this builds the ring straight from coordinates, without arc handling,
        // and the closing point stays in the list.
        coordinates.add(coordinates.get(0));

        final com.vividsolutions.jts.geom.Polygon polygon = GisUtils.getGeometryFactory().createPolygon(GisUtils.getGeometryFactory().
            createLinearRing(coordinates.toArray(new Coordinate[0])), new LinearRing[0]);
        try {
            final Polygon polygonRes = new Polygon(polygon);
            polygonRes.setJtsGeometry(polygon);
            polygonRes.init();
            if (fireSaveGeometry(polygonRes)) {
                resetAction();
                // перерисовка слоя
                fireForceRendering();
            }
        } catch (Exception e) {
        }
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public void resetAction() {
        // Clears points, history and previews; fillMode and invertArc are kept.
        needRemoveLastCoordinate = false;
        polyLine = null;
        polygon = null;
        coordinates.clear();
        history.clear();
        historyPosition = 0;
        setState(State.POLYLINE);
    }
}
