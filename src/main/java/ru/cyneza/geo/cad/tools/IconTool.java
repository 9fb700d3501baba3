/*
 * Places a single icon point on the map. Each editor event moves the stored coordinate, and a real
 * button click saves the icon at once. getGeometry creates the IconPoint lazily, with the current
 * hint, URL and image file; after that it only moves the point. changeAction opens an edit command
 * on the current icon and copies the accepted values back into the tool, so icons created later
 * reuse them. A reset clears only the point and the coordinate.
 */
package ru.cyneza.geo.cad.tools;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.event.MouseEvent;

import ru.cyneza.geo.app.command.EditIconPoint;
import ru.cyneza.geo.cad.tools.actions.AbstractEditorToolAction;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.ImageProvider;
import ru.cyneza.geo.render.geom.IconPoint;
import ru.cyneza.geo.utils.GisUtils;

/**
 * Класс инструмента создания иконок.
 */
public class IconTool extends AbstractEditorTool implements EditorTool {

    /**
     * Связанная координата.
     */
    protected Coordinate coordinate;
    /**
     * Значок.
     */
    protected IconPoint iconPoint;
    /**
     * Связанный файл изображения.
     */
    protected String imageFile;
    /**
     * Обозначение значка.
     */
    protected String hint;
    /**
     * Адрес значка
     */
    protected String url;
    /**
     * Поставщик изображений.
     */
    protected final ImageProvider imageProvider;

    @Override
    public Geometry<?> getGeometry() {
        try {
            if (iconPoint == null) {
                // Hint, URL and image file are applied only when the point is created, so setters
                // called later affect only the next icon.
                iconPoint = new IconPoint(GisUtils.getGeometryFactory().createPoint(coordinate), imageProvider);
                iconPoint.setLabelString(hint);
                iconPoint.setUrl(url);
                iconPoint.setImageFile(imageFile);
            } else {
                iconPoint.setJtsGeometry(GisUtils.getGeometryFactory().createPoint(coordinate));
                iconPoint.init();
            }
        } catch (Exception exc) {
            // On failure the trace is printed and the previous iconPoint, which may be null, is
            // returned.
            exc.printStackTrace();
        }
        return iconPoint;
    }

    /**
     * Конструктор.
     * 
     * @param imageProvider поставщик изображений
     */
    public IconTool(ImageProvider imageProvider) {
        this.imageProvider = imageProvider;
        resetAction();
    }

    /**
     * Конструктор.
     * 
     * @param e первоначальное событие создания
     * @param imageProvider поставщик изображений
     */
    public IconTool(EditorEvent e, ImageProvider imageProvider) {
        this(imageProvider);
        next(e);
    }

    @Override
    public void next(EditorEvent e) {
        coordinate = new Coordinate(e.getPointX(), e.getPointY());
        // An event without a mouse event, or a move with no button, only updates the position.
        if (e.getMouseEvent() != null && e.getMouseEvent().getButton() != MouseEvent.NOBUTTON) {
            completeAction();
        }
    }

    @Override
    protected void redoAction() {
    }

    @Override
    protected void undoAction() {
    }

    @Override
    public boolean isGeometryExists() {
        // True after any event since the last reset, including plain moves.
        return coordinate != null;
    }

    /**
     * Формирование списка действий, доступных в панели действий.
     */
    @Override
    protected void buildActionList() {
        // These two actions replace the base undo, redo and reset actions, because super is not
        // called.
        getToolActions().add(new AbstractEditorToolAction("Сохранить", "", new Runnable() {

            @Override
            public void run() {
                if (IconTool.this.isGeometryExists()) {
                    completeAction();
                }
            }
        }) {
        });
        getToolActions().add(new AbstractEditorToolAction("Настроить", "", new Runnable() {

            @Override
            public void run() {
                changeAction();
            }
        }) {
        });
    }

    /**
     * Действие по применению настроек объекту.
     */
    protected void changeAction() {
        // iconPoint exists only after getGeometry has been called since the last reset; before
        // that, this does nothing.
        if (iconPoint != null) {
            EditIconPoint editCommand = new EditIconPoint();
            editCommand.execute(iconPoint);
            // The values are copied only when the edit dialog closes successfully.
            if (editCommand.isSuccessClose()) {
                hint = iconPoint.getLabelString();
                url = iconPoint.getUrl();
                imageFile = iconPoint.getImageFile();
            }
        }
    }

    /**
     * Сохранение созданного значка.
     */
    protected void completeAction() {
        Geometry<?> geometry = getGeometry();
        // The tool resets only if every listener accepts; otherwise the icon stays in place for
        // another try.
        if (fireSaveGeometry(geometry)) {
            resetAction();
            fireForceRendering();
        }
    }

    @Override
    public void resetAction() {
        // Hint, URL and image file are kept across resets, so the next icon uses them.
        iconPoint = null;
        coordinate = null;
    }

    /**
     * Установка обозначения значка.
     * 
     * @param hint новое описание значка
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Установка связанного файла для изображения.
     * 
     * @param imageFile связанный файл для изображения
     */
    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    /**
     * Установка адреса значка.
     * 
     * @param url новый адрес значка
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
