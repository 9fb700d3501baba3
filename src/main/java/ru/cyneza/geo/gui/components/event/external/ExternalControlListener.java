/*
 * Keeps ExternalControlEvent implementations in a list and forwards options and close to each in
 * registration order; listeners cannot be removed, and one added twice runs twice.
 */
package ru.cyneza.geo.gui.components.event.external;

import java.util.ArrayList;
import java.util.List;

public class ExternalControlListener {
	
	private List<ExternalControlEvent> listeners = new ArrayList<>();
	
	public void add(ExternalControlEvent l) {
		listeners.add(l);
	}
	
	public void notifyOptions() {
		for (ExternalControlEvent listener : listeners) {
			listener.options();
		}
	}
	
	public void notifyClose() {
		for (ExternalControlEvent listener : listeners) {
			listener.close();
		}
	}
	
}
