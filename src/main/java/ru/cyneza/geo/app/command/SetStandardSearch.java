/*
 * Switches the "jMapPanel" bean back to standard search. The owner argument is ignored.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;

public class SetStandardSearch implements ActionCommand<Object> {

    @Override
    public void execute(Object owner) {
        ((JMapPanel) Application.getBean("jMapPanel")).setStandardSearch();
    }
}
