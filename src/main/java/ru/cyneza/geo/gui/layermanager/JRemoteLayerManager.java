/*
 * A panel that shows remote layers in a tree table and runs toolbar commands against a
 * LayerServiceManager. changeRights, load, remove and loadList each fire lock, do their remote
 * work in a SwingWorker and fire unLock from done, so registered RemoteLayerManagerActions
 * listeners can disable their UI meanwhile. loadList fetches the available layers and replaces the
 * table model; load passes the chosen elements to listeners and then to the service; remove
 * deletes elements the user may administer and reloads the list; changeRights opens a rights
 * dialog whose save callback grants the edited rights.
 */
package ru.cyneza.geo.gui.layermanager;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.carcase.treetable.JTreeTable;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.managers.LayerServiceManager;

public class JRemoteLayerManager extends JPanel implements RemoteManagerToolBarListener, JRemoteRightEditor.Listener {

    private static final String ERROR = "Ошибка: ";
    private static final String NO_ROW_SELECTED = "Выберите элементы";
    private static final String NO_RIGHTS = "Необходимо быть администратором";

    protected JTreeTable treeTable;
    /**
     * The lock, unLock and done notices reach these listeners on the event thread, while
     * updateLayers reaches them on whichever thread calls fireUpdateLayers.
     */
    protected List<RemoteLayerManagerActions> remoteLayerManagerActions;
    protected LayerServiceManager layerServiceManager;
    protected JRemoteRightEditorDialog rightDialog;

    public JRemoteLayerManager(LayerServiceManager layerServiceManager, Style style) {
        this.layerServiceManager = layerServiceManager;
        this.remoteLayerManagerActions = new ArrayList<RemoteLayerManagerActions>();

        // One rights dialog is reused for every changeRights call, and this panel listens to it so
        // that save reaches the service manager.
        this.rightDialog = new JRemoteRightEditorDialog();
        this.rightDialog.addListener(this);

        setLayout(new BorderLayout());

        // Starts with a root built from null until loadList installs a root built from the fetched
        // list.
        treeTable = new JTreeTable(new RemoteModel(new RemoteElement(null)));
        add(new JScrollPane(treeTable), BorderLayout.CENTER);

        add(new JRemoteManagerToolBar(this, style), BorderLayout.NORTH);
    }

    protected void fireUpdateLayers(List<Layer> layers, List<RemoteElement> remoteElements) {
        for (RemoteLayerManagerActions l : remoteLayerManagerActions) {
            l.updateLayers(layers, remoteElements);
        }
    }

    protected void fireDone() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (RemoteLayerManagerActions l : remoteLayerManagerActions) {
                    l.done();
                }
            }
        });
    }

    protected void fireLock() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (RemoteLayerManagerActions l : remoteLayerManagerActions) {
                    l.lock();
                }
            }
        });
    }

    protected void fireUnLock() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (RemoteLayerManagerActions l : remoteLayerManagerActions) {
                    l.unLock();
                }
            }
        });
    }

    public void setModel(RemoteModel model) {
        treeTable.setTreeTableModel(model);
        treeTable.getColumnModel().getColumn(0).setMinWidth(250);
    }

    public void addRemoteLayerManagerActionsListener(RemoteLayerManagerActions listner) {
        remoteLayerManagerActions.add(listner);
    }

    @Override
    public void changeRights() {
        fireLock();

        new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {

                // Only the first selected row is used, so rights are edited for one element at a
                // time; -1 means nothing is selected.
                int row = treeTable.getSelectedRow();

                if (row != -1) {
                    final RemoteElement remoteElement = (RemoteElement)treeTable.getNode(row);

                    // A row without a remote id returns early with no message, and done still
                    // fires unLock.
                    if (remoteElement.getRemoteId() == null) return null;

                    if (remoteElement.isCanAdmin()) {
                        // The rights lookup and the dialog display are posted to the event thread
                        // rather than run on this worker thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                rightDialog.setModel(layerServiceManager.getRightFor(remoteElement));
                                rightDialog.setVisible(true);
                            }
                        });
                    } else {
                        DesktopMessageFactory.getInstance().showErrorMessage(NO_RIGHTS);
                    }
                } else {
                    DesktopMessageFactory.getInstance().showErrorMessage(NO_ROW_SELECTED);
                }

                return null;
            }

            @Override
            protected void done() {
                fireUnLock();
            }
        }.execute();
    }

    @Override
    public void load() {
        fireLock();

        new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {

                // Entries without an id are ignored, and a group adds those of its direct children
                // that have an id. Selecting a group together with one of its children therefore
                // adds that child twice.
                int[] selectedRows = treeTable.getSelectedRows();

                if (selectedRows.length > 0) {
                    List<RemoteElement> remoteElements = new ArrayList<RemoteElement>();

                    for(int row : selectedRows) {

                        RemoteElement remoteElement = (RemoteElement)treeTable.getNode(row);

                        if (remoteElement.getRemoteId() != null) {
                            // an id of -1 marks a group: its children are loaded instead
                            if (remoteElement.getRemoteId() == -1) {
                                for(RemoteElement re : remoteElement.getChilds()) {
                                    if (re.getRemoteId() != null) {
                                        remoteElements.add(re);
                                    }
                                }
                            } else {
                                remoteElements.add(remoteElement);
                            }
                        }
                    }

                    if (remoteElements.size() == 0) {
                        DesktopMessageFactory.getInstance().showErrorMessage(NO_ROW_SELECTED);
                    } else {
                        List<Layer> layers = new ArrayList<Layer>();

                        // The same list instance goes first to the listeners and then to the
                        // service manager, both on this worker thread, and fireDone is reached
                        // only if updateLayers returns without throwing.
                        fireUpdateLayers(layers, remoteElements);

                        layerServiceManager.updateLayers(layers, remoteElements);

                        fireDone();
                    }
                } else {
                    DesktopMessageFactory.getInstance().showErrorMessage(NO_ROW_SELECTED);
                }

                return null;
            }

            @Override
            protected void done() {
                // get rethrows any exception from doInBackground, so a failed download is reported
                // here before the unlock.
                try {
                    get();
                } catch (Exception e) {
                    DesktopMessageFactory.getInstance().showErrorMessage(ERROR + e.getMessage());
                }
                fireUnLock();
            }
        }.execute();
    }

    @Override
    public void loadList() {

        fireLock();

        new SwingWorker<List<RemoteElement>, Object>() {
            @Override
            protected List<RemoteElement> doInBackground() throws Exception {
                // Runs off the event thread; the result is read in done.
                return layerServiceManager.getAvailableLayers();
            }

            @Override
            protected void done() {
                List<RemoteElement> list = null;
                try {
                    list = get();
                } catch (Exception e) {
                    DesktopMessageFactory.getInstance().showErrorMessage(ERROR + e.getMessage());
                }
                // A null list, whether returned by the service or left after a failed get,
                // notifies listeners through fireDone; a successful fetch replaces the tree model
                // instead.
                if (list == null) {
                    fireDone();
                } else {
                    setModel(new RemoteModel(new RemoteElement(list)));
                }

                fireUnLock();
            }
        }.execute();
    }

    @Override
    public void close() {

    }

    @Override
    public void save(RemoteRight remoteRight) {
        // Called by the rights dialog and run on the caller's thread, with no lock and no worker.
        layerServiceManager.garantRightFor(remoteRight);
    }

    @Override
    public void remove() {
        fireLock();

        new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {

                int[] selectedRows = treeTable.getSelectedRows();

                if (selectedRows.length > 0) {
                    List<RemoteElement> remoteElements = new ArrayList<RemoteElement>();

                    for(int row : selectedRows) {

                        RemoteElement remoteElement = (RemoteElement)treeTable.getNode(row);

                        // Only elements with an id that the user may administer are kept, and
                        // others in the selection are dropped without notice; if none remain, the
                        // rights message is shown.
                        if (remoteElement.getRemoteId() != null && remoteElement.isCanAdmin()) {
                            remoteElements.add(remoteElement);
                        }
                    }

                    if (remoteElements.size() == 0) {
                        DesktopMessageFactory.getInstance().showErrorMessage(NO_RIGHTS);
                    } else {
                        layerServiceManager.delete(remoteElements);
                        // Reloads the tree after deletion; loadList starts its own worker with its
                        // own lock and unlock.
                        loadList();
                    }
                } else {
                    DesktopMessageFactory.getInstance().showErrorMessage(NO_ROW_SELECTED);
                }

                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                } catch (Exception e) {
                    DesktopMessageFactory.getInstance().showErrorMessage(ERROR + e.getMessage());
                }
                fireUnLock();
            }
        }.execute();
    }

}
