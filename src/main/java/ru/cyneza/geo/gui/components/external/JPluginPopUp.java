/*
 * Popup menu that turns plugins on and off, with one check box item for each plugin the
 * PluginManager returns, skipping tool plugins. When a plugin reports its own state, its item
 * mirrors the enabled flag on every change. A click activates or deactivates the plugin on a new
 * thread, according to the selection the item has just switched to.
 */
package ru.cyneza.geo.gui.components.external;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import ru.cyneza.geo.managers.PluginManager;

public class JPluginPopUp extends JPopupMenu {

	protected PluginManager pluginManager;

	public JPluginPopUp(PluginManager pluginManager) {
		this.pluginManager = pluginManager;

		rebuildMenu();
	}

	/**
	 * Called only from the constructor, so each plugin gets exactly one state listener per menu
	 * instance.
	 */
	private void rebuildMenu() {
		removeAll();

		for (final RunnablePlugin plugin : pluginManager.getPlugins()) {
			if (plugin instanceof ToolPlugin)
				continue;

			final JCheckBoxMenuItem pluginItem = new JCheckBoxMenuItem(plugin.getName());

			if (plugin.getPluginIcon() != null)
				pluginItem.setIcon(plugin.getPluginIcon());

			if (plugin instanceof PluginStateProvider) {
				((PluginStateProvider) plugin).addStateChangeListener(new PluginStateChangeListener() {
					@Override
					public void onStateChange(PluginStateProvider pluginStateProvider) {
						pluginItem.getModel().setSelected(pluginStateProvider.isEnabled());
					}
				});
			}

			pluginItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Activation runs off the event thread, so a slow plugin does not block the
					// menu; the item's selection has already been toggled when this action fires.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (pluginItem.getModel().isSelected())
								pluginManager.activatePlugin(plugin);
							else
								pluginManager.deactivatePlugin(plugin);
						}
					}, "Executing plugin").start();

				}
			});

			add(pluginItem);
		}
	}
}
