/*
 * Shows a small 320x240 centered window with a JMapSelector listing the layer manager's maps.
 * Cancel just disposes the window. Select disposes it, makes the chosen map current, recomputes
 * and applies its full extent, and refreshes the groups of the invoking layer manager component,
 * if there is one.
 */
package ru.cyneza.geo.app.command;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.gui.layermanager.JLayerManagerComponent;
import ru.cyneza.geo.gui.layermanager.JMapSelector;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.map.MapContext;

public class OpenSelectMapDialog implements ActionCommand<Object> {

    /**
     * The argument is final so the select callback can check it later.
     */
    @Override
    public void execute(final Object object) {
        final LayerManager layerManager = (LayerManager) Application.getBean("layerManager");

        final JMapSelector mapSelector = new JMapSelector();
        final JFrame frame = new JFrame();
        // Closing the window from its frame behaves like cancel and leaves the current map
        // unchanged.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setSize(320, 240);
        frame.setLocationRelativeTo(null);
        frame.getContentPane().add(mapSelector);

        mapSelector.setModel(layerManager.getMaps());
        mapSelector.setOnCancle(new Runnable() {
            @Override
            public void run() {
                frame.dispose();
            }
        });
        mapSelector.setOnSelect(new Runnable() {
            @Override
            public void run() {
                frame.dispose();

                // Устанавливаем новую карту
                layerManager.setMap(mapSelector.getSelected());
                MapContext mapContext = (MapContext) Application.getBean("mapContext");
                // The extent is recomputed for the newly set map before fullExtent is applied to
                // it.
                mapContext.getMap().calculateFullExtent();
                mapContext.getMap().fullExtent();

                // Only a JLayerManagerComponent caller gets its groups rebuilt; any other
                // argument, including null, is ignored.
                if (object instanceof JLayerManagerComponent) {
                    ((JLayerManagerComponent) object).recreateGroups();
                }
            }
        });
        frame.setVisible(true);
    }

}
