/*
 * Empty bodies for most ToolsEvent callbacks, so subclasses override only what they need. dropdown
 * and switch3D get no body here, so every concrete subclass must still implement both of them.
 */
package ru.cyneza.geo.gui.components.event.tools;

import ru.cyneza.geo.gui.JImageButton;

public abstract class ToolsAdapter implements ToolsEvent {
	
	@Override
	public void zoomIn() {
	}
	
	@Override
	public void zoomOut() {
	}
	
	@Override
	public void zoomJustify() {
	}
	
	@Override
	public void radar() {
	}
	
	@Override
	public void rule() {
	}
	
	@Override
	public void print() {
	}
	
	@Override
	public void options() {
		
	}
	
	@Override
	public void estate(JImageButton component, boolean state) {
	
	}
	
	@Override
	public void city() {
	
	}
	
	@Override
	public void playBill() {
	
	}
	
	@Override
	public void opneLayerManager(JImageButton component, boolean state) {
	
	}
}
