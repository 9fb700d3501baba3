/*
 * Command that fetches the "jGeoApp" bean from Application and passes the given estate to its
 * addEstateToBrowser.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.models.estate.EstateDesktop;

public class AddEstateToFavorite implements ActionCommand<EstateDesktop> {

	@Override
	public void execute(EstateDesktop estate) {
		JGeoApp geoApp = (JGeoApp) Application.getBean("jGeoApp");
		geoApp.addEstateToBrowser(estate);
	}

}
