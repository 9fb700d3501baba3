/*
 * Contract every plugin implements: name, author, info, version, icons and tags, an int array of
 * bean ids, initialization from an Integer-keyed object map that may throw InitializeException,
 * and run, activate and deactivate hooks.
 */
package ru.cyneza.geo.gui.components.external;

import java.util.Map;

import javax.swing.ImageIcon;

import ru.cyneza.geo.app.InitializeException;

public interface RunnablePlugin {
	public void run();

	public void activate();

	public void deactivate();

	public String getName();

	public String getAuthor();

	public String getInfo();

	public String getVersion();

	public ImageIcon getPluginIcon();

	public ImageIcon getPluginExtraIcon();

	public String[] getPluginTags();

	public int[] getPluginBeans();

	public void initialize(Map<Integer, Object> beans) throws InitializeException;

	public boolean isInitialized();

	public boolean isStartupPlugin();
}
