/*
 * Contract for creating a building inside a given district and for disposing of one.
 */
package ru.cyneza.geo.models.utils;

import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.building.Building;

public interface BuildingFactory {
    Building createBuilding(District district);
    void destroyBuilding(Building Building);
}
