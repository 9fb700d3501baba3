/*
 * Draws loaded geometries on the map in screen space and always writes the height above ground in
 * the bottom-left corner. Four lists are drawn in a fixed order: the render list in the layer's
 * fill and stroke colors, then the magnify list, then the selected list and the editor list in
 * blue, with the coordinate center drawn before the magnify list. Each geometry is rescaled to the
 * map's current rate and world shift when it is added or set, and again on every envelopeChanged,
 * so paint only draws what was already scaled. changeLayerState picks the colors and empties the
 * render list, and the constructor calls it with null. Nothing is drawn except the height label
 * until enable is called.
 */
package ru.cyneza.geo.cad.renderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.IconPoint;
import ru.cyneza.geo.geom.NotePoint;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.render.EnvelopeChangedListener;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.MapTopPainter;
import ru.cyneza.geo.render.geom.cad.CoordinateCenter;

/**
 * Класс для реализации отображения загруженных геометрий на карте.
 */
public class GeometryRenderer implements MapTopPainter, EnvelopeChangedListener {

    /**
     * Used only to log exceptions thrown while painting.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Ссылка на отображаемую карту.
     */
    protected final JMap map;
    /**
     * Список отображаемых геометрий.
     */
    protected final List<Geometry<?>> renderList = new ArrayList<Geometry<?>>();
    /**
     * Обрабатываемая геометрия для увеличения.
     */
    protected List<Geometry<?>> magnifyGeometry = new ArrayList<Geometry<?>>();
    /**
     * Обрабатываемая геометрия для выделения.
     */
    protected List<Geometry<?>> selectedGeometry = new ArrayList<Geometry<?>>();
    /**
     * Редактируемая геометрия.
     */
    private List<Geometry<?>> editorGeometry = new ArrayList<Geometry<?>>();
    /**
     * Слой данных.
     */
    protected Layer layer;
    /**
     * Центр координат.
     */
    protected CoordinateCenter coordinateCenter;
    /**
     * Цвет заливки.
     */
    protected Color fillColor;
    /**
     * Цвет контура.
     */
    protected Color strokeColor;
    /**
     * Позиция курсора на экране.
     */
    protected Point cursorPosition;
    /**
     * Признак разрешения отрисовки геометрий.
     */
    private boolean enabled;

    /**
     * Конструктор.
     * 
     * @param map карта, на которой происходит растеризация
     */
    public GeometryRenderer(JMap map) {
        this.map = map;
        // A null layer gives the defaults of black fill and white stroke and leaves the render
        // list empty.
        changeLayerState(null);
    }

    @Override
    public void paint(Graphics2D g) {
        // The height label is drawn before the enabled check, so it shows even while geometry
        // drawing is disabled.
        g.setColor(java.awt.Color.black);
        g.drawString(
                String.format("Высота над землей: %.2f м.", map.getHeightOnTheEarth()),
                10,
                map.getHeight() - 10);
        if (!enabled) {
            return;
        }
        try {
            Stroke stroke = g.getStroke();
            // Moves the origin to the map's bottom edge minus the screen shift; for example, a map
            // 600 pixels high with both shifts 0 gives a translation of (0, 600).
            int shiftX = -map.getScreenShiftX();
            int shiftY = map.getScreenShiftY() + map.getHeight();
            g.translate(shiftX, shiftY);
            //Отображение активной геометрии
            for (Geometry<?> geometry : renderList) {
                // Note and icon points draw their own labels and ignore the layer fill and stroke
                // colors.
                if ((geometry instanceof NotePoint) || (geometry instanceof IconPoint)) {
                    geometry.paintLabel(g);
                } else {
                    g.setColor(fillColor);
                    geometry.drawFill(g);
                    g.setColor(strokeColor);
                    geometry.drawStroke(g);
                }
            }
            // This color is still set during the magnify loop, because nothing changes it in
            // between.
            g.setColor(new Color(16744192));
            // The coordinate center is drawn only when both it and the cursor position are
            // non-null.
            if (coordinateCenter != null && cursorPosition != null) {
                coordinateCenter.drawStroke(g);
            }
            //Отображение увеличенной геометрии
            for (Geometry<?> geometry : magnifyGeometry) {
                geometry.drawStroke(g);
            }
            // Blue stays set for both the selected and the editor lists.
            g.setColor(java.awt.Color.blue);
            //Отображение выделенной геометрии
            for (Geometry<?> geometry : selectedGeometry) {
                if ((geometry instanceof NotePoint) || (geometry instanceof IconPoint)) {
                    geometry.paintLabel(g);
                } else {
                    geometry.drawStroke(g);
                }
            }
            //Отображение редактируемой геометрии
            for (Geometry<?> geometry : editorGeometry) {
                if ((geometry instanceof NotePoint) || (geometry instanceof IconPoint)) {
                    geometry.paintLabel(g);
                } else {
                    geometry.drawStroke(g);
                }                
            }
            // Restores the stroke and undoes the translation, so later painters get the Graphics
            // in its original state.
            g.setStroke(stroke);
            g.translate(-shiftX, -shiftY);
        } catch (Exception exc) {
            // An exception from any geometry is logged and ends the rest of this paint pass.
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Добавление объекта к растеризованным геометриям.
     * 
     * @param geometry - добавляемый объект
     */
    public void addRendrerGeometry(final Geometry<?> geometry) {
        renderList.add(geometry);
        // Rescaled right away, so the geometry can be painted before the next envelope change.
        geometry.rescale(map.getRate(), map.getWorldShiftX(), map.getWorldShiftY());
    }

    /**
     * Очистка списка растеризованных объектов.
     */
    public void clearRenderGeometry() {
        renderList.clear();
    }

    @Override
    public void envelopeChanged() {
        // Every list is rescaled with the same rate and world shifts, which keeps them aligned
        // with each other when painted.
        if (coordinateCenter != null) {
            coordinateCenter.rescale(map.getRate(), map.getWorldShiftX(), map.getWorldShiftY());
        }
        // перерисовка отображаемых объектов при изменении границ карты
        for (Geometry<?> geometry : renderList) {
            geometry.rescale(map.getRate(), map.getWorldShiftX(), map.getWorldShiftY());
        }
        for (Geometry<?> g : magnifyGeometry) {
            g.rescale(map.getRate(), map.getWorldShiftX(), map.getWorldShiftY());
        }
        for (Geometry<?> g : selectedGeometry) {
            g.rescale(map.getRate(), map.getWorldShiftX(), map.getWorldShiftY());
        }
        for (Geometry<?> g : editorGeometry) {
            g.rescale(map.getRate(), map.getWorldShiftX(), map.getWorldShiftY());
        }
    }

    /**
     * Изменение состояния слоя отображения.
     * 
     * @param layer слой отображения
     */
    public void changeLayerState(Layer layer) {
        this.layer = layer;
        // The colors are read from the layer's style once, here; a later change to the style has
        // no effect until this method is called again.
        if (layer == null) {
            fillColor = java.awt.Color.black;
            strokeColor = java.awt.Color.white;
        } else {
            fillColor = layer.getLayerDescriptor().getStyleObject().getColorFill();
            strokeColor = layer.getLayerDescriptor().getStyleObject().getColorStroke();
        }
        // The render list is emptied on every layer change, including the null call from the
        // constructor.
        renderList.clear();
    }

    /**
     * Установка увеличенной геометрии.
     * 
     * @param magnifyGeometry список увеличиваемых геометрий
     */
    public void setMagnifyGeometry(List<Geometry<?>> magnifyGeometry) {
        // Stores the caller's list itself rather than a copy. Later changes to that list show up
        // on the next paint, and clearRenderer empties it.
        this.magnifyGeometry = magnifyGeometry;
        for (Geometry<?> g : magnifyGeometry) {
            g.rescale(map.getRate(), map.getWorldShiftX(), map.getWorldShiftY());
        }
    }

    /**
     * Очистка списка объектов отображения.
     */
    public void clearRenderer() {
        renderList.clear();
        // Only the render and magnify lists are cleared; the selected and editor lists and the
        // coordinate center are kept.
        magnifyGeometry.clear();
    }

    /**
     * Установка выделенной геометрии.
     * 
     * @param geometries список выделяемых геометрий
     */
    public void setSelectedGeometry(List<Geometry<?>> geometries) {
        // Keeps a reference to the caller's list, like the other list setters.
        selectedGeometry = geometries;
        for (Geometry<?> g : selectedGeometry) {
            g.rescale(map.getRate(), map.getWorldShiftX(), map.getWorldShiftY());
        }
    }
    
    /**
     * Установка списка произвольной геометрии редактируемых объектов.
     * 
     * @param editorGeometry список произавольной геометрии редактируемых объектов
     */
    public void setEditorGeometry(List<Geometry<?>> editorGeometry) {
        this.editorGeometry = editorGeometry;
        for (Geometry<?> g : editorGeometry) {
            g.rescale(map.getRate(), map.getWorldShiftX(), map.getWorldShiftY());
        }
    }

    public void setCoordinateCenter(CoordinateCenter coordinateCenter) {
        this.coordinateCenter = coordinateCenter;
        // The argument must be non-null, because it is rescaled straight away.
        coordinateCenter.rescale(map.getRate(), map.getWorldShiftX(), map.getWorldShiftY());
    }

    /**
     * A translation does not trigger a rescale; only envelopeChanged does.
     */
    @Override
    public void envelopeTranslated(double translateX, double translateY) {
        // ничего не происходит при утановке смещения
    }

    /**
     * Разрешение отображения объектов.
     */
    public void enable() {
        // Enables drawing of all geometry lists from the next paint on.
        enabled = true;
    }

    /**
     * Запрет отображения объектов.
     */
    public void disable() {
        // After this, paint draws only the height label.
        enabled = false;
    }
    
}
