/*
 * Contract for GIS database work: creating roads, listing registered and direction tables,
 * creating and listing disjoints for an envelope, synchronizing semantics, remapping geoobject
 * ids, shifting geometries and checking whether an id has geometry in a table.
 */
package ru.cyneza.geo.services;

import com.vividsolutions.jts.geom.Envelope;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Helper for searching geographic objects in database
 */

public interface GisService {
    boolean createRoads();

    Collection<String> getRegistredTables();

    List<String> getDirectionTables();

    void createDisjoint(long id, Envelope env);

    Collection<String> showDisjoint();

    void synchronizeSemantic();

    void updateGeoobjectsId(Collection<String> directionTables, Map<Long, Long> mapID);

    public void moveGeometryInEnvelope(Envelope env, double deltaX, double deltaY);

    boolean isGeometryExsistInTable(long id, String tableName);
}
