/*
 * Callbacks that receive the source JAutoCompleter: text edits, Enter with either a selected item
 * or raw text, and item selection.
 */
package ru.cyneza.geo.gui.components.event.list;

import ru.cyneza.geo.gui.AutoCompleterItem;
import ru.cyneza.geo.gui.JAutoCompleter;

public interface AutoCompleterListener {
	public void textChange(JAutoCompleter src, String text);
	
	public void actionEnter(JAutoCompleter src, AutoCompleterItem selected);

	public void actionEnter(JAutoCompleter src, String text);

	public void actionSelect(JAutoCompleter src, AutoCompleterItem selected);
}
