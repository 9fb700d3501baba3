/*
 * Keeps SystemTrayEvent implementations in a list and calls each in registration order;
 * notifyOpenMenu maps to openPopupMenu and notifyRun4Geo maps to run4Geo.
 */
package ru.cyneza.geo.gui.components.event.systemtray;

import java.util.ArrayList;
import java.util.List;

public class SystemTrayListener {
	
	private List<SystemTrayEvent> listeners = new ArrayList<>();
	
	public void add(SystemTrayEvent l) {
		listeners.add(l);
	}
	
	public void notifyOpenMenu() {
		for (SystemTrayEvent listener : listeners) {
			listener.openPopupMenu();
		}
	}
	
	public void notifyRun4Geo() {
		for (SystemTrayEvent listener : listeners) {
			listener.run4Geo();
		}
	}
	
}
