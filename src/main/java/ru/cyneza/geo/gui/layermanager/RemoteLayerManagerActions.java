/*
 * Callbacks for a remote layer manager: lock, unlock, done, and receiving layers with their remote
 * tree.
 */
package ru.cyneza.geo.gui.layermanager;

import java.util.List;

import ru.cyneza.geo.layers.Layer;

public interface RemoteLayerManagerActions {
    public void lock();
    public void unLock();
    public void done();
    public void updateLayers(List<Layer> layers, List<RemoteElement> layersTree);
}
