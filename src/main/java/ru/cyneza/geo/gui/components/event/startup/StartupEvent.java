/*
 * Single close callback that StartupListener forwards to each registered implementation.
 */
package ru.cyneza.geo.gui.components.event.startup;

public interface StartupEvent {
	public void close();
	
}
