/*
 * Contract for creating a Station with no inputs and disposing of one.
 */
package ru.cyneza.geo.models.utils;

import ru.cyneza.geo.models.geoobject.route.Station;

public interface StationFactory {
    Station createStation();
    void destroyStation(Station entity);
}
