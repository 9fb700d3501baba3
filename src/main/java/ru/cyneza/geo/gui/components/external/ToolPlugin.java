/*
 * Plugin variant that builds its own JImageButton for a given Style.
 */
package ru.cyneza.geo.gui.components.external;

import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.style.Style;

public interface ToolPlugin extends RunnablePlugin {
	public JImageButton getToolButton(Style style);
}
