/*
 * Sets the main window title of the "jGeoApp" bean on the Swing event thread.
 */
package ru.cyneza.geo.app.command;

import javax.swing.SwingUtilities;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JGeoApp;

public class SetApplicationTitle implements ActionCommand<String> {

	@Override
	public void execute(final String object) {
		final JGeoApp geoApp = (JGeoApp) Application.getBean("jGeoApp");
		// The bean is looked up on the calling thread, but setTitle runs later through
		// invokeLater. The title therefore may not have changed yet when execute returns.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				geoApp.setTitle(object);
			}
		});
	}

}
