/*
 * Empty bodies for all four AutoCompleterListener callbacks, so a subclass overrides only what it
 * needs; the two actionEnter overloads are distinct methods, so overriding one leaves the other a
 * no-op.
 */
package ru.cyneza.geo.gui.components.event.list;

import ru.cyneza.geo.gui.AutoCompleterItem;
import ru.cyneza.geo.gui.JAutoCompleter;

public abstract class ListAdapter implements AutoCompleterListener {
	@Override
	public void actionEnter(JAutoCompleter src, AutoCompleterItem selected) {
	}
	@Override
	public void actionEnter(JAutoCompleter src, String text) {
	}
	@Override
	public void actionSelect(JAutoCompleter src, AutoCompleterItem selected) {
	}
	@Override
	public void textChange(JAutoCompleter src, String text) {
	}
}
