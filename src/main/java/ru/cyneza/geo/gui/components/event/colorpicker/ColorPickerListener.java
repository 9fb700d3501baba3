/*
 * Holds ColorPickerEvent implementations in registration order and, on notifyChange, calls change
 * on each one; a listener added twice is called twice.
 */
package ru.cyneza.geo.gui.components.event.colorpicker;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerListener {
	
	private List<ColorPickerEvent> listeners = new ArrayList<>();
	
	public void add(ColorPickerEvent l) {
		listeners.add(l);
	}
	
	public void notifyChange() {
		for (ColorPickerEvent listener : listeners) {
			listener.change();
		}
	}
	
}
