/*
 * Callback that receives the item picked in a JDialogComboBox popup.
 */
package ru.cyneza.geo.gui.carcase;

public interface DialogComboBoxAction<T> {
	public void action(T selectedTown);
}
