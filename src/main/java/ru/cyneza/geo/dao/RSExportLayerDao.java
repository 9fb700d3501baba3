/*
 * Declares data access for export layers, adding nothing to the base Dao.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.RSExportLayer;

public interface RSExportLayerDao extends Dao<RSExportLayer> {
}
