/*
 * Is told which toolbar component has just become the current one.
 */
package ru.cyneza.geo.gui.carcase.map;

public interface ToolBarListener {

    public void componentChanged(MapToolBarComponent mapToolBarComponent);

}
