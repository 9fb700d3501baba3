/*
 * Plugin variant that also reports a list of context location strings.
 */
package ru.cyneza.geo.gui.components.external;

public interface ContextRunnablePlugin extends RunnablePlugin {
	public String[] getContextLocations();
}
