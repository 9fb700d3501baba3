/*
 * Switches the "jMapPanel" bean to estate search without opening the 4geo view first.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;

public class SetEstateSearch implements ActionCommand<Object> {

	@Override
	public void execute(Object owner) {
		JMapPanel jMapPanel = (JMapPanel) Application.getBean("jMapPanel");
		jMapPanel.setEstateSearch();
	}
}
