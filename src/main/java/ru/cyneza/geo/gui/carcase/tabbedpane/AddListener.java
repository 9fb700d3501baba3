/*
 * Callback that receives the tab whose add button was released inside its bounds.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane;

public interface AddListener {
	public void add(Object tab);
}
