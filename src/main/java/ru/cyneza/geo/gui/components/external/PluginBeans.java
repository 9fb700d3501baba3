package ru.cyneza.geo.gui.components.external;

/**
 * Keys of the bean map passed to RunnablePlugin.initialize; a plugin lists the keys it needs
 * through getPluginBeans.
 */
public class PluginBeans {
	// address of DAO manager interface
	public static final int DAO_MANAGER_FACTORY = 0;

	// address of layer manager interface
	public static final int LAYER_MANAGER = 1;

	// address of Map Context interface to write plugins
	public static final int MAP_CONTEXT = 2;

	// address of class loader for plugin
	public static final int PLUGIN_CLASSLOADER = 3;

	// address of Map bean
	public static final int MAP = 4;

	// address of Configuration Manager
	public static final int CONFIGURATION_MANAGER = 5;

	// address of main Geometry Editor interface
	public static final int GEOMETRY_EDITOR = 6;

	// address of main Organization Business Layer manager
	public static final int ORGANIZATION_BUSINESS_LAYER = 7;
}
