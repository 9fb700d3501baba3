/*
 * No-argument change callback that ColorPickerListener invokes on every registered implementation.
 */
package ru.cyneza.geo.gui.components.event.colorpicker;

public interface ColorPickerEvent {
	
	public void change();
	
}
