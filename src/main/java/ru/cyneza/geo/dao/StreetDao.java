/*
 * Declares street data access that also carries town filtering from TownFilterable. It has lookups
 * by name, type and town, prefix searches, and lists of unlinked streets.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.StreetType;
import ru.cyneza.geo.models.geoobject.Town;

public interface StreetDao extends Dao<Street>, TownFilterable {
    Street findByNameAndTypeAndTown(String street, StreetType t, Town town);

    Street findByNameAndTown(String street, Town town);

    List<Street> findByName(String streetName);

    List<Street> findByNameStartWith(String streetName);

    List<Street> findByNameAndTypeStartWith(String streetName, StreetType type);

    /**
     * These overloads name the town by Long id or by name, and the town comes before the street
     * name, unlike findByNameAndTown.
     */
    List<Street> findAllByNameAndTown(Long townId, String streetName);

    List<Street> findAllByNameAndTown(String townName, String streetName);

    List<Street> findAllByNameAndTownEx(Long townId, String streetName);

    List<Street> findNotLinked(Town town);

    List<Street> findNotLinked(Town town, String name);

    List<Street> findAllInTown(long townId);
}
