/*
 * Builds a human-readable description of a GeoObject from its runtime type. RouteStation, Street,
 * District and Building are tested in that order, and the first match wins. Subclasses match
 * through isAssignableFrom. A null input is logged and yields null; an unlisted type is logged and
 * falls back to its getName.
 */
package ru.cyneza.geo.services;

import com.googlecode.dalbeno.log.LoggerFactory;

import org.slf4j.Logger;

import ru.cyneza.geo.models.geoobject.District;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.routing2.RouteStation;

/**
 *         Сервис для работы с сущностями типа {@link GeoObject}
 */
public class GeoobjectService {
    private static final Logger logger = LoggerFactory.make();

    /**
     * The Russian text reads "Stop: %s"; DISTRICT appends the word for district, so a district
     * named "Central" becomes "Central район".
     */
    private static final String STATION = "Остановка: %s";
    private static final String DISTRICT = "%s район";

    public String getTextDescription(GeoObject geoobject) {
        if (geoobject == null) {
            logger.error("Ggeoobject is null");
            return null;
        } else if (RouteStation.class.isAssignableFrom(geoobject.getClass())) {
            RouteStation o = (RouteStation) geoobject;
            return String.format(STATION, o.getStationPlace().getName());
        } else if (Street.class.isAssignableFrom(geoobject.getClass())) {
            Street o = (Street) geoobject;
            return o.getFullNameWithTown();
        } else if (District.class.isAssignableFrom(geoobject.getClass())) {
            District o = (District) geoobject;
            return String.format(DISTRICT, o.getName());
        } else if (Building.class.isAssignableFrom(geoobject.getClass())) {
            Building o = (Building) geoobject;
            return o.getFullAddress();
        } else {
            logger.error("Unknown geoobject type: {}", geoobject.getClass());
            return geoobject.getName();
        }
    }
}
