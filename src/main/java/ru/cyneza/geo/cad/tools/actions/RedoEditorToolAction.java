/*
 * Binds a tool's redo method to an action with a fixed name and description; each run calls
 * tool.redo().
 */
package ru.cyneza.geo.cad.tools.actions;

import ru.cyneza.geo.cad.tools.EditorTool;

public class RedoEditorToolAction extends AbstractEditorToolAction {
	public RedoEditorToolAction(final EditorTool tool) {
		super("Повторить", "Повторить последнее отмененное действие",
				new Runnable() {
					@Override
					public void run() {
						tool.redo();
					}
				}
		);
	}
}
