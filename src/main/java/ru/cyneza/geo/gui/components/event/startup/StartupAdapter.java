/*
 * Gives close an empty body so subclasses need not implement it.
 */
package ru.cyneza.geo.gui.components.event.startup;

public abstract class StartupAdapter implements StartupEvent {
	@Override
	public void close() {
		
	}
	
}
