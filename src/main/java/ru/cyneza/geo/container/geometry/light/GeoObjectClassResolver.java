/*
 * Maps persisted integer type codes to GeoObject subclasses and back through two static maps
 * filled once at class load. Both lookups fail loudly: a null argument throws
 * NullPointerException, and an unregistered code or class throws UnsupportedOperationException, so
 * a new GeoObject type must be registered here before it can be persisted.
 */
package ru.cyneza.geo.container.geometry.light;

import java.util.HashMap;
import java.util.Map;

import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.geoobject.route.BusRoute;
import ru.cyneza.geo.models.geoobject.route.BusTaxiRoute;
import ru.cyneza.geo.models.geoobject.route.Station;
import ru.cyneza.geo.models.geoobject.route.TramRoute;
import ru.cyneza.geo.models.geoobject.route.TrolleybusRoute;

public class GeoObjectClassResolver {

    /**
     * Codes are not contiguous, running 1 to 4 and 20 to 24; for example 22 resolves to
     * TrolleybusRoute.
     */
    private static Map<Integer, Class<? extends GeoObject>> classes = new HashMap<Integer, Class<? extends GeoObject>>();

    private static Map<Class<? extends GeoObject>, Integer> classesInvers;

    static {
        classes.put(1, Building.class);
        classes.put(2, District.class);
        classes.put(3, Street.class);
        classes.put(4, Station.class);
        classes.put(20, BusRoute.class);
        classes.put(21, BusTaxiRoute.class);
        classes.put(22, TrolleybusRoute.class);
        classes.put(23, TramRoute.class);
        classes.put(24, Town.class);

        // The inverse is derived from the forward map, so each code needs a distinct class; if two
        // codes shared one class, whichever the key iteration reached last would win.
        classesInvers = new HashMap<Class<? extends GeoObject>, Integer>();
        for (Integer id: classes.keySet()) {
            classesInvers.put(classes.get(id), id);
        }
    }

    public static Class<? extends GeoObject> getClass(Integer id) {
        if (id == null) {
            throw new NullPointerException();
        }
        Class<? extends GeoObject> result = classes.get(id);
        if (result == null) {
            throw new UnsupportedOperationException(String.format("Id %s can`t resolve to type", id));
        }

        return result;
    }

    public static Integer getId(Class<? extends GeoObject> geoObjectClass) {
        if (geoObjectClass == null) {
            throw new NullPointerException();
        }
        // For example getId(Town.class) returns 24.
        Integer result = classesInvers.get(geoObjectClass);
        if (result == null) {
            throw new UnsupportedOperationException(String.format("Can`t find id for class [%s]. Persist this class not support. Register class in GeoObjectClassResolver", geoObjectClass.getSimpleName()));
        }

        return result;
    }

}
