/*
 * A dialog that hosts the remote layer manager with a message viewport laid over its lower part,
 * and reacts to the manager's notifications. It registers itself as a RemoteLayerManagerActions
 * listener, so lock and unLock disable and enable the whole dialog while work runs, and done hides
 * it. Sizes are recomputed by hand on every content-pane resize because the content pane has no
 * layout manager.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JDialog;

import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.carcase.messages.JMessageViewPort;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.managers.LayerServiceManager;

public class JRemoteLayerManagerDialog extends JDialog implements RemoteLayerManagerActions {

    protected final JRemoteLayerManager layerManager;
    protected final JMessageViewPort messageViewPort;

    public JRemoteLayerManagerDialog(LayerServiceManager layerServiceManager, Style style) {

        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        getContentPane().setLayout(null);

        layerManager = new JRemoteLayerManager(layerServiceManager, style);
        getContentPane().add(layerManager);

        messageViewPort = new JMessageViewPort();
        // Index 0 puts the viewport first in the child order, which Swing paints on top of the
        // manager it overlaps.
        getContentPane().add(messageViewPort, 0);

        DesktopMessageFactory.getInstance().addMessageViewPort(messageViewPort);

        addActionListener(this);

        getContentPane().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                updateSizes();
            }
        });

        setSize(800, 600);
        setLocationRelativeTo(null);
    }

    protected void updateSizes() {
        // The manager fills the whole pane and the viewport covers its bottom third; a pane 780
        // wide and 570 tall gives a viewport 190 tall starting at y 380.
        int height = getContentPane().getHeight() / 3;
        layerManager.setBounds(0,0, getContentPane().getWidth(), getContentPane().getHeight());
        messageViewPort.setBounds(0, getContentPane().getHeight() - height, getContentPane().getWidth(), height);
        layerManager.validate();
        messageViewPort.validate();
    }

    public JRemoteLayerManager getLayerManager() {
        return layerManager;
    }

    @Override
    public void done() {
        setVisible(false);
    }

    @Override
    public void updateLayers(List<Layer> layers, List<RemoteElement> remoteElements) {

    }

    public void addActionListener(RemoteLayerManagerActions listener) {
        getLayerManager().addRemoteLayerManagerActionsListener(listener);
    }

    @Override
    public void lock() {
        setEnabled(false);
    }

    @Override
    public void unLock() {
        setEnabled(true);
    }

}
