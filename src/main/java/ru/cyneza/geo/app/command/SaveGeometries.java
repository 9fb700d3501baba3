/*
 * Commits pending changes of the given layers' geometry containers. It handles only transactional
 * containers that are neither GeometryStorageContainer nor DatabaseGeometryContainer. A commit
 * failure on one layer shows an error message and the loop continues with the next layer.
 */
package ru.cyneza.geo.app.command;

import java.util.List;

import ru.cyneza.container.DatabaseGeometryContainer;
import ru.cyneza.container.TransactionalGeometryContainer;
import ru.cyneza.geo.container.geometry.GeometryStorageContainer;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.layers.Layer;

public class SaveGeometries implements ActionCommand<List<Layer>> {

    /**
     * Display time for the error message, 60 * 1000 = 60000 milliseconds.
     */
    private static final int ERROR_TIMEOUT = 60 * 1000; // 1 min

    @Override
    public void execute(List<Layer> layers) {
        for (Layer l : layers) {
            // A container must pass all three checks; a transactional GeometryStorageContainer or
            // DatabaseGeometryContainer is left uncommitted.
            if (l.getGeometryContainer() instanceof TransactionalGeometryContainer &&
                    !(l.getGeometryContainer() instanceof GeometryStorageContainer) &&
                    !(l.getGeometryContainer() instanceof DatabaseGeometryContainer)) {
                try {
                    ((TransactionalGeometryContainer) l.getGeometryContainer()).commitChanges();
                } catch (Exception e) {
                    DesktopMessageFactory.getInstance().showErrorMessage("Ошибка применения транзакции " + e.getMessage(), ERROR_TIMEOUT);
                }
            }
        }
    }
}
