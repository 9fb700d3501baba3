/*
 * Hides the info message panel of the map panel bean "jMapPanel". The class is marked deprecated.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;

@Deprecated
public class HideInfoMessage implements ActionCommand<Object> {

    @Override
    public void execute(Object object) {
        ((JMapPanel) Application.getBean("jMapPanel")).hideInfoMessagePanel();
    }

}
