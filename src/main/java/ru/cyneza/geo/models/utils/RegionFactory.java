/*
 * Contract for creating a Region with no inputs and disposing of one.
 */
package ru.cyneza.geo.models.utils;

import ru.cyneza.geo.models.geoobject.Region;

public interface RegionFactory {
    Region createRegion();
    void destroyRegion(Region region);
}
