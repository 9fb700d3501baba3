/*
 * Fan-out listener that forwards each state change it receives to every listener added to it, in
 * insertion order.
 */
package ru.cyneza.geo.gui.components.external.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.cyneza.geo.gui.components.external.PluginStateChangeListener;
import ru.cyneza.geo.gui.components.external.PluginStateProvider;

public class StateListenComponent implements PluginStateChangeListener {
	protected List<PluginStateChangeListener> listeners = Collections
			.synchronizedList(new ArrayList<PluginStateChangeListener>());

	public void addListener(PluginStateChangeListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Override
	public void onStateChange(PluginStateProvider pluginStateProvider) {
		// The explicit lock is required because the synchronized list's iterator is not itself
		// synchronized; a listener that calls addListener from onStateChange would throw
		// ConcurrentModificationException.
		synchronized (listeners) {
			for (PluginStateChangeListener listener : listeners) {
				listener.onStateChange(pluginStateProvider);
			}
		}
	}
}
