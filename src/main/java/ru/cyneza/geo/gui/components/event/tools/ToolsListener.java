/*
 * Keeps ToolsEvent implementations in a list and forwards each tool notification to every one of
 * them in registration order, one notify method per callback. Arguments such as the mouse event,
 * or the button and its boolean, are passed unchanged to every listener.
 */
package ru.cyneza.geo.gui.components.event.tools;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import ru.cyneza.geo.gui.JImageButton;

public class ToolsListener {
	
	/**
	 * Duplicates are allowed and are called twice; nothing removes a listener, and adding one from
	 * inside a callback makes the running loop throw ConcurrentModificationException.
	 */
	private List<ToolsEvent> listeners = new ArrayList<>();
	
	public void add(ToolsEvent l) {
		listeners.add(l);
	}
	
	public void notifyZoomIn() {
		for (ToolsEvent listener : listeners) {
			listener.zoomIn();
		}
	}
	
	public void notifyZoomOut() {
		for (ToolsEvent listener : listeners) {
			listener.zoomOut();
		}
	}
	
	public void notifyZoomJustify() {
		for (ToolsEvent listener : listeners) {
			listener.zoomJustify();
		}
	}
	
	public void notifyRadar() {
		for (ToolsEvent listener : listeners) {
			listener.radar();
		}
	}
	
	public void notifyRule() {
		for (ToolsEvent listener : listeners) {
			listener.rule();
		}
	}
	
	public void notifyPrint() {
		for (ToolsEvent listener : listeners) {
			listener.print();
		}
	}
	
	public void notifyOptions() {
		for (ToolsEvent listener : listeners) {
			listener.options();
		}
	}
	
	public void notifyDropDown(MouseEvent e) {
		for (ToolsEvent listener : listeners) {
			listener.dropdown(e);
		}
	}
	
	public void notifyCity() {
		for (ToolsEvent listener : listeners) {
			listener.city();
		}
	}
	
	public void notifyPlayBill() {
		for (ToolsEvent listener : listeners) {
			listener.playBill();
		}
	}
	
	public void notifyEstate(JImageButton component, boolean state) {
		for (ToolsEvent listener : listeners) {
			listener.estate(component, state);
		}
	}
	
	/**
	 * Forwards to opneLayerManager, the name the interface declares.
	 */
	public void notifyOpenLayerManager(JImageButton component, boolean state) {
		for (ToolsEvent listener : listeners) {
			listener.opneLayerManager(component, state);
		}
	}
	
	/**
	 * Forwards to switch3D; the notify method's name differs from the callback it calls.
	 */
	public void notifyPseudo3D(JImageButton buttonPseudo3D, boolean check) {
		for (ToolsEvent listener : listeners) {
			listener.switch3D(buttonPseudo3D, check);
		}
		
	}
	
}
