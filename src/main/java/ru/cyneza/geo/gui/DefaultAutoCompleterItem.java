/*
 * Wraps any object as an autocompleter entry: its name is the object's toString(), and rendering
 * passes that name as the cell value to a renderer owned by this item.
 */
package ru.cyneza.geo.gui;

import java.awt.Component;

import javax.swing.JList;

/**
 * Реализация по умолчанию элемента для автоматического дополнения
 */
public class DefaultAutoCompleterItem<T> implements AutoCompleterItem {

    private final T object;

    private final SWTSafeDefaultCellRenderer renderer;

    public DefaultAutoCompleterItem (T object) {
        this.object = object;
        this.renderer = new SWTSafeDefaultCellRenderer();
    }

    @Override
    public String getName() {
        // A null wrapped object makes this throw NullPointerException.
        return object.toString();
    }

    @Override
    public Component getCellRenderer(JList list, int index, boolean isSelected, boolean cellHasFocus) {
        return renderer.getListCellRendererComponent(list, getName(), index, isSelected, cellHasFocus);
    }

    public T getObject () { return this.object; }

}
