/*
 * Declares town data access: lookups by name, with or without a TownType, prefix search, and the
 * streets and districts of a town.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.TownType;

public interface TownDao extends Dao<Town> {
    Town findByName(String townName);

    /**
     * Returns one Town, while findByNameAndTownType takes the same inputs and returns a list.
     */
    Town findByNameAndType(String townName, TownType townType);

    List<Town> findAllByName(String townName);

    List<Street> getStreetsOf(Town town);

    List<District> getDistrictsOf(Town town);

    List<Town> findTownsStartWith(String name);

    List<Town> findByNameAndTownType(String townName, TownType type);
}
