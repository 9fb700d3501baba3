/*
 * Describes a command with a name and description, run through a Runnable.
 */
package ru.cyneza.geo.cad.tools.actions;

public interface EditorToolAction {
	String getName();

	String getDescription();

	Runnable getAction();
}
