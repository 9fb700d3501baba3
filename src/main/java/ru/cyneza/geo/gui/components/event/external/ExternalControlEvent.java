/*
 * Two no-argument callbacks, options and close, dispatched by ExternalControlListener.
 */
package ru.cyneza.geo.gui.components.event.external;

public interface ExternalControlEvent {
	public void options();
	
	public void close();
}
