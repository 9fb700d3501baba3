/*
 * Opens the settings dialog on the given page. When the jGeoApp bean exists, the dialog is centred
 * over the main container and can be cancelled. Otherwise it is treated as the first start: it
 * gets its own title, hides cancel and is centred on the screen.
 */
package ru.cyneza.geo.app.command;

import java.awt.Dimension;
import java.awt.Rectangle;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.components.settings.JSettingsDialog;

public class ShowSettingsDialog implements ActionCommand<Integer> {

    @Override
    public void execute(Integer page) {
        JGeoApp geoApp  = (JGeoApp) Application.getBean("jGeoApp");
        JSettingsDialog jSettingsDialog = (JSettingsDialog) Application.getBean("jSettingsDialog");
        

        
        if (geoApp != null) {
            Rectangle mainBounds = geoApp.getGeoApplicationContainer().getComponent().getBounds();
            Dimension size = jSettingsDialog.getPreferredSize(); 
            
            // Centring example: main bounds (100, 50, 1000, 800) and a 400x300 dialog give an
            // origin of (400, 300).
            Rectangle optionsBounds = new Rectangle(
                mainBounds.x + mainBounds.width / 2 - size.width / 2,
                mainBounds.y + mainBounds.height / 2 - size.height / 2,
                size.width,
                size.height
            );
            
            jSettingsDialog.setCancleVisible(true);
            jSettingsDialog.setBounds(optionsBounds);
        } else {
            jSettingsDialog.setTitle("Первый запуск 4GEO");
            jSettingsDialog.setCancleVisible(false);
            jSettingsDialog.setLocationRelativeTo(null);
        }

        // The page is chosen before the dialog is made visible.
        jSettingsDialog.showSettingsPage(page);
        jSettingsDialog.setVisible(true);
    }
}
