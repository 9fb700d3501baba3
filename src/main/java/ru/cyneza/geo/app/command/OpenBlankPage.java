/*
 * Opens a blank page through the "jGeoApp" bean. It uses the browser-specific overload when the
 * owner is a JNiceWebBrowser and the no-argument one otherwise, including when the owner is null.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.components.browser.JNiceWebBrowser;

public class OpenBlankPage implements ActionCommand<Object> {

    @Override
    public void execute(Object owner) {
        JGeoApp geoApp = (JGeoApp) Application.getBean("jGeoApp");
        if (owner instanceof JNiceWebBrowser) {
            geoApp.openBlankPage((JNiceWebBrowser) owner);
        } else {
            geoApp.openBlankPage();
        }
    }

}
