/*
 * Finds a town by its name and town type.
 */
package ru.cyneza.geo.services.cache;

import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.TownType;

public interface TownCache {

    Town findByNameAndType(String name, TownType type);

}
