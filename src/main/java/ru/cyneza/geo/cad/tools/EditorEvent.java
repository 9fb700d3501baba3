/*
 * Carries an editor input from the mouse to the tools. It holds the map coordinates, the Swing
 * mouse event that caused it, whether it came from a drag, and when it was created. All
 * constructors delegate to the four-argument one, and the MapPoint forms only unpack X and Y. The
 * consumed flag is the only field that can change after construction.
 */
package ru.cyneza.geo.cad.tools;

import java.awt.event.MouseEvent;
import java.util.Calendar;

import ru.cyneza.geo.utils.MapPoint;

/**
 * Класс для описания события редактора.
 * Является промежуточным звеном между мышью оператора и событиями на уровне геометрий.
 * Используется для создания и редактирования геометрий.
 */
public class EditorEvent {

    private final long when;
    private final double pointX;
    private final double pointY;
    /**
     * Starts false; handlers can set it to mark the event as handled.
     */
    private boolean consumed;
    private final MouseEvent mouseEvent;
    private final boolean mouseDragged;

    public EditorEvent(MapPoint point, MouseEvent mouseEvent) {
        this(point.getX(), point.getY(), mouseEvent, false);
    }

    public EditorEvent(double pointX, double pointY, MouseEvent mouseEvent) {
        this(pointX, pointY, mouseEvent, false);
    }

    public EditorEvent(MapPoint point, MouseEvent mouseEvent, boolean mouseDragged) {
        this(point.getX(), point.getY(), mouseEvent, mouseDragged);
    }

    public EditorEvent(double pointX, double pointY, MouseEvent mouseEvent, boolean mouseDragged) {
        // The creation time of this object in milliseconds, not the timestamp of the mouse event.
        when = Calendar.getInstance().getTimeInMillis();
        this.pointX = pointX;
        this.pointY = pointY;
        consumed = false;
        this.mouseEvent = mouseEvent;
        this.mouseDragged = mouseDragged;
    }

    public final long getWhen() {
        return when;
    }

    public final double getPointX() {
        return pointX;
    }

    public final double getPointY() {
        return pointY;
    }

    public final boolean isConsumed() {
        return consumed;
    }

    public final void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public final MouseEvent getMouseEvent() {
        return mouseEvent;
    }

    public final boolean isMouseDragged() {
        return mouseDragged;
    }
}
