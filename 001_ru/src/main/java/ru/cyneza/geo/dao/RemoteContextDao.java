package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.layers.RemoteContext;

/**
 * Remote contexts need only the generic Dao operations.
 */
public interface RemoteContextDao extends Dao<RemoteContext> {

}
