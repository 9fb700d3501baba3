/*
 * Plugin variant that also offers one staticAction, which may throw any Exception.
 */
package ru.cyneza.geo.gui.components.external;

public interface StaticPlugin extends RunnablePlugin {
	public void staticAction() throws Exception;
}
