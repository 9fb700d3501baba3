/*
 * Callbacks dispatched by ToolsListener: most take no arguments, dropdown receives the AWT
 * MouseEvent, and estate, opneLayerManager and switch3D receive a JImageButton together with a
 * boolean state.
 */
package ru.cyneza.geo.gui.components.event.tools;

import java.awt.event.MouseEvent;

import ru.cyneza.geo.gui.JImageButton;

public interface ToolsEvent {
	
	public void zoomIn();
	
	public void zoomOut();
	
	public void zoomJustify();
	
	public void radar();
	
	public void rule();
	
	public void print();
	
	public void options();
	
	public void dropdown(MouseEvent e);
	
	public void city();
	
	public void playBill();
	
	public void estate(JImageButton component, boolean state);
	
	public void opneLayerManager(JImageButton component, boolean state);
	
	public void switch3D(JImageButton buttonPseudo3D, boolean check);
	
}
