/*
 * Moves the tab selection of the "jGeoApp" bean by the offset given at construction. The owner
 * argument is ignored.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JGeoApp;

public class SelectRelativeTab implements ActionCommand<Object> {

	/**
	 * The initial 0 is always replaced by the constructor argument.
	 */
	int relative = 0;

	public SelectRelativeTab(int relative) {
		this.relative = relative;
	}

	@Override
	public void execute(Object owner) {
		JGeoApp geoApp = (JGeoApp) Application.getBean("jGeoApp");
		geoApp.selectRelativeTab(relative);
	}

}
