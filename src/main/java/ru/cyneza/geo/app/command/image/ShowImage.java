/*
 * Passes an ImageDescriptor unchanged to JMapPanel.showImageIcon, looking the panel up as the
 * jMapPanel bean.
 */
package ru.cyneza.geo.app.command.image;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;

public class ShowImage implements ActionCommand<ImageDescriptor> {

    @Override
    public void execute(ImageDescriptor imageDescriptor) {
        ((JMapPanel) Application.getBean("jMapPanel")).showImageIcon(imageDescriptor);
    }
}
