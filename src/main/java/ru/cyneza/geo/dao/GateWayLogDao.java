/*
 * Exposes the shared Dao contract for GateWayLog entities and adds nothing further.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.GateWayLog;

public interface GateWayLogDao extends Dao<GateWayLog> {

}
