/*
 * Contract for creating a District with no inputs and disposing of one.
 */
package ru.cyneza.geo.models.utils;

import ru.cyneza.geo.models.geoobject.District;

public interface DistrictFactory {
    District createDistrict();
    void destroyDistrict(District entity);
}
