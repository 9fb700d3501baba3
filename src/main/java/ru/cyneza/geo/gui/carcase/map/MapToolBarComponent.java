/*
 * Supplies a toolbar's north and center parts, and whether it paints its own background.
 */
package ru.cyneza.geo.gui.carcase.map;

import javax.swing.JComponent;

public interface MapToolBarComponent {

    public JComponent getNorthComponent();

    public JComponent getCenterComponent();
    
    public boolean hasBackgorund();
}
