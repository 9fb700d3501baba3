/*
 * Empty options and close bodies, so subclasses override only the callback they need.
 */
package ru.cyneza.geo.gui.components.event.external;

public abstract class ExternalControlAdapter implements ExternalControlEvent {
	@Override
	public void options() {
		
	}
	
	@Override
	public void close() {
		
	}
}
