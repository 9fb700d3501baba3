/*
 * Hands the data access factory, the map context and the organization business layer from the
 * application beans to the PluginManager singleton. Plugins can then reach them through that
 * singleton.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.layers.BusinessGeometryLayer;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.managers.PluginManager;
import ru.cyneza.geo.map.MapContext;

public class InitilizePluginManagerBeans implements ActionCommand<Object> {

    @Override
    public void execute(Object object) {
        PluginManager.getInstance().setDaoManagerFactory((DaoManagerFactory) Application.getBean("daoManagerFactory"));
        PluginManager.getInstance().setMapContext((MapContext) Application.getBean("mapContext"));
        // The layer may be null when no business geometry layer exists, and it is passed on as is.
        PluginManager.getInstance().setOrganizationBusinessLayer(getOrganizationBusinessLayer());
    }

    /**
     * Scans the layer manager's full layer list in order and returns the first
     * BusinessGeometryLayer. Later layers of that type are ignored, and when there is none the
     * result is null.
     */
    public Layer getOrganizationBusinessLayer() {
        Layer organizationLayer = null;
        LayerManager layerManager = (LayerManager) Application.getBean("layerManager");
        for (Layer l : layerManager.getListAllLayers()) {
            if (l instanceof BusinessGeometryLayer) {
                organizationLayer = l;
                break;
            }
        }
        return organizationLayer;
    }
}
