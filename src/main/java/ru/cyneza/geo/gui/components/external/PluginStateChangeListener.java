/*
 * Callback told when a plugin state provider's state changes, receiving that provider.
 */
package ru.cyneza.geo.gui.components.external;

public interface PluginStateChangeListener {
	public void onStateChange(PluginStateProvider pluginStateProvider);
}
