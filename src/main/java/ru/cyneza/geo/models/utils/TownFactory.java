/*
 * Contract for creating a Town with no inputs and disposing of one.
 */
package ru.cyneza.geo.models.utils;

import ru.cyneza.geo.models.geoobject.Town;

public interface TownFactory {
    Town createTown();
    void destroyTown(Town town);
}
