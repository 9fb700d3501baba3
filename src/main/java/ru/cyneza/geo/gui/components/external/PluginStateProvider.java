/*
 * Plugin side that reports an enabled flag and accepts listeners for its changes.
 */
package ru.cyneza.geo.gui.components.external;

public interface PluginStateProvider {
	public boolean isEnabled();

	public void addStateChangeListener(PluginStateChangeListener listener);
}
