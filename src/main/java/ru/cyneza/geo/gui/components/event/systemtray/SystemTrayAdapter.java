/*
 * Empty openPopupMenu and run4Geo bodies, so subclasses override only what they need.
 */
package ru.cyneza.geo.gui.components.event.systemtray;

public abstract class SystemTrayAdapter implements SystemTrayEvent {
	@Override
	public void openPopupMenu() {
		
	}
	
	@Override
	public void run4Geo() {
		
	}
}
