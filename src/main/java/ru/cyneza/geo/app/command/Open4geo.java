/*
 * Opens the 4geo view by calling open4geo on the "jGeoApp" bean.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JGeoApp;

public class Open4geo implements ActionCommand<Object> {

	@Override
	public void execute(Object owner) {
		((JGeoApp) Application.getBean("jGeoApp")).open4geo();
	}

}
