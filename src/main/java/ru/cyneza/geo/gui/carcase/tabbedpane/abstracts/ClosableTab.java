/*
 * Contract for tabs that accept close listeners and let callers show or hide their close control.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane.abstracts;

import ru.cyneza.geo.gui.carcase.tabbedpane.CloseListener;

public interface ClosableTab {
	void addCloseListner(CloseListener closeListner);
	void setCloseVisible(boolean visible);
}
