/*
 * Stores StartupEvent implementations in registration order and, on notifyClose, calls close on
 * each; one added twice is closed twice.
 */
package ru.cyneza.geo.gui.components.event.startup;

import java.util.ArrayList;
import java.util.List;

public class StartupListener {
	private List<StartupEvent> listeners = new ArrayList<>();
	
	public void add(StartupEvent l) {
		listeners.add(l);
	}
	
	public void notifyClose() {
		for (StartupEvent listener : listeners) {
			listener.close();
		}
	}
	
}
