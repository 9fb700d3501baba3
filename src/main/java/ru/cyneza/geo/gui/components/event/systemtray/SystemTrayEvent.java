/*
 * Two no-argument callbacks that SystemTrayListener forwards: openPopupMenu and run4Geo.
 */
package ru.cyneza.geo.gui.components.event.systemtray;

public interface SystemTrayEvent {
	public void openPopupMenu();
	
	public void run4Geo();
}
