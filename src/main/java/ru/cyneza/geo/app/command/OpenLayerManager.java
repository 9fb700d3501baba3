/*
 * Asks the "jMapPanel" bean to open its layer manager. The invoking owner is ignored.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;

public class OpenLayerManager implements ActionCommand<Object> {

    @Override
    public void execute(Object owner) {
        JMapPanel jMapPanel = (JMapPanel) Application.getBean("jMapPanel");
        jMapPanel.openLayerManager();
    }
}
