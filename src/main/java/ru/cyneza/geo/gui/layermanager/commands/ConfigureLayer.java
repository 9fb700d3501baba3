/*
 * Opens a configuration window for the layer behind a layer-manager tree element, and ignores
 * elements whose object is not a Layer. The style, DAO factory, map context and layer manager
 * beans are fetched on the calling thread. The window is then built and shown on the Swing event
 * thread via invokeLater. When the window closes, the element's component is refreshed and the
 * map's full extent is recalculated.
 */
package ru.cyneza.geo.gui.layermanager.commands;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.layermanager.GroupElement;
import ru.cyneza.geo.gui.layermanager.JLayerConfigurator;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.map.MapContext;

public class ConfigureLayer implements ActionCommand<GroupElement> {
    @Override
    public void execute(final GroupElement layerElement) {
        if (!(layerElement.getGroupComponent().getObject() instanceof Layer)) {
            return;
        }

        final Style style = (Style) Application.getBean("style");
        final DaoManagerFactory daoManagerFactory = (DaoManagerFactory) Application.getBean("daoManagerFactory");
        final MapContext mapContext = (MapContext) Application.getBean("mapContext");
        final LayerManager layerManager = (LayerManager) Application.getBean("layerManager");
        // invokeLater lets execute return at once; the window is created later on the event
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JLayerConfigurator layerConfigurator = new JLayerConfigurator((Layer) layerElement.getGroupComponent().getObject(), style, layerManager);

                layerConfigurator.setDaoManagerFactory(daoManagerFactory);
                layerConfigurator.setMapContext(mapContext);
                // windowClosed fires only after the window is disposed, not when it is merely
                // hidden.
                layerConfigurator.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        layerElement.getGroupComponent().update();
                        mapContext.getMap().calculateFullExtent();
                    }
                });
                layerConfigurator.setVisible(true);
            }
        });
    }
}
