/*
 * Callback told which tab is closing; JClosableTab passes itself.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane;

public interface CloseListener {
	public void close(Object tab);
}
