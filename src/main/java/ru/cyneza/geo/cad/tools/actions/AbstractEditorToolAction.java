/*
 * Holds a name, description and Runnable fixed at construction and returned as they are by the
 * getters; subclasses pass a Runnable bound to a tool.
 */
package ru.cyneza.geo.cad.tools.actions;

public class AbstractEditorToolAction implements EditorToolAction {
	protected final String name;
	protected final String description;
	protected final Runnable runnable;

	public AbstractEditorToolAction(String name, String description, Runnable runnable) {
		this.name = name;
		this.description = description;
		this.runnable = runnable;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public Runnable getAction() {
		return runnable;
	}
}
