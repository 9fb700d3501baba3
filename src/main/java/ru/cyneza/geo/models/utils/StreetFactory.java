/*
 * Contract for creating a Street with no inputs and disposing of one.
 */
package ru.cyneza.geo.models.utils;

import ru.cyneza.geo.models.geoobject.Street;

public interface StreetFactory {
    Street createStreet();

    void destroyStreet(Street street);
}
