/*
 * Wraps tool.reset() in an action with a fixed name and an empty description.
 */
package ru.cyneza.geo.cad.tools.actions;

import ru.cyneza.geo.cad.tools.EditorTool;

public class ResetEditorToolAction extends AbstractEditorToolAction {
	public ResetEditorToolAction(final EditorTool tool) {
		super("Сбросить", "",
				new Runnable() {
					@Override
					public void run() {
						tool.reset();
					}
				}
		);
	}
}
