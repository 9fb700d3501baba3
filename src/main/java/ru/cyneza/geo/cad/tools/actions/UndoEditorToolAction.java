/*
 * Wraps tool.undo() in an action with a fixed name and description, calling it on each run.
 */
package ru.cyneza.geo.cad.tools.actions;

import ru.cyneza.geo.cad.tools.EditorTool;

public class UndoEditorToolAction extends AbstractEditorToolAction {
	public UndoEditorToolAction(final EditorTool tool) {
		super("Отменить", "Отменить последнее действие",
				new Runnable() {
					@Override
					public void run() {
						tool.undo();
					}
				}
		);
	}
}
