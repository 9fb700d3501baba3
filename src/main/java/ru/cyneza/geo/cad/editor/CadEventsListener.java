/*
 * Callbacks that toolbar buttons and menu items send to an editor: saving, updating and removing
 * geometry, clipboard actions on the selection, typed distance entry, repainting, cursor changes
 * and undo.
 */
package ru.cyneza.geo.cad.editor;

import java.awt.Cursor;

import ru.cyneza.geo.geom.Geometry;

/**
 *
 * Общий интерфейс для пунктов меню, кнопок в тулбаре, для редактора
 */
public interface CadEventsListener {

    boolean save(Geometry<?> geometry);

    boolean save(Geometry<?> geometry, long tableId);

    boolean update(Geometry<?> geometry);

    boolean remove(Geometry<?> geometry);

    void pasteSelectedGeometry();

    void copySelectedGeometry();

    void cutSelectedGeometry();

    void deleteSelectedGeometry();

    void manualEnter(Double distance);

    void forceRendering();

    void setCursor(Cursor cursor);

    void undo();

}
