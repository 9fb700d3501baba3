/*
 * Declares callbacks for the accept and reject outcomes of a dialog.
 */
package ru.cyneza.geo.gui.layermanager;

public interface DialogActions {

	void accept();
	void reject();
	
}
