/*
 * Passes a URL string to the map panel's showImage, looking the panel up as the jMapPanel bean.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;

public class ShowImageFromUrl implements ActionCommand<String> {

    /**
     * @param url
     *            URL изображения
     */
    @Override
    public void execute(String url) {
        ((JMapPanel) Application.getBean("jMapPanel")).showImage(url);
    }
}
