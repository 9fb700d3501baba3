/*
 * Opens the 4geo view, then switches the map panel to estate search.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;

public class OpenEstateSearch implements ActionCommand<Object> {

    @Override
    public void execute(Object owner) {
        // Runs first so the view is open before the search mode changes.
        new Open4geo().execute(this);
        ((JMapPanel) Application.getBean("jMapPanel")).setEstateSearch();
    }

}
