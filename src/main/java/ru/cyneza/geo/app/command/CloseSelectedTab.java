/*
 * Command that ignores its argument and asks the "jGeoApp" bean to close its selected tab.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JGeoApp;

public class CloseSelectedTab implements ActionCommand<Object> {

	@Override
	public void execute(Object owner) {
		JGeoApp geoApp = (JGeoApp)Application.getBean("jGeoApp");
		geoApp.closeSelectedTab();
	}

}
