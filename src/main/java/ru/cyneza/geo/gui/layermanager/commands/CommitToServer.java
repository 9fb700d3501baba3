/*
 * Sends a list of layer-group contexts to the server as one LayersContext through the
 * layerServiceManager bean. The returned list of Long values is kept in fakeGroups, and a non-null
 * result counts as success. Only on success is the versioning history cleared for every layer
 * whose geometry container is a VersioningContainer. Callers read isSuccess and getFakeGroups
 * after execute.
 */
package ru.cyneza.geo.gui.layermanager.commands;

import java.util.List;

import ru.cyneza.container.VersioningContainer;
import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.ActionCommand;
import ru.cyneza.geo.managers.LayerServiceManager;
import ru.cyneza.geo.models.layers.context.LayerContext;
import ru.cyneza.geo.models.layers.context.LayerGroupContext;
import ru.cyneza.geo.models.layers.context.LayersContext;

public class CommitToServer implements ActionCommand<List<LayerGroupContext>> {
    /**
     * Null before execute and whenever the server call returns null; isSuccess tests exactly this.
     */
    private List<Long> fakeGroups;

    @Override
    public void execute(List<LayerGroupContext> object) {
        LayersContext context = new LayersContext(object);

        final LayerServiceManager  layerServiceManager = (LayerServiceManager) Application.getBean("layerServiceManager");
        fakeGroups = layerServiceManager.sendContextToServer(context);


        if(isSuccess()) {
            for(LayerGroupContext lgc : context.getListGroupContext()) {
                for(LayerContext lc : lgc.getLayersContext()) {
                    // Layers with no container, or with a container of another kind, are skipped.
                    if(lc.getGeometryContainer() != null && lc.getGeometryContainer() instanceof VersioningContainer) {
                        ((VersioningContainer) lc.getGeometryContainer()).clearVersioningHistory();
                    }
                }
            }
        }
    }

    public List<Long> getFakeGroups() {
        return fakeGroups;
    }

    public boolean isSuccess() {
        return fakeGroups != null;
    }
}
