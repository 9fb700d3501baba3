/*
 * Graph vertex for path search that carries a reference to a platform. The vertex type goes to the
 * EndsVertex constructor, while the platform can be replaced later through the setter.
 */
package ru.cyneza.geo.services.routing2;

import ru.cyneza.geo.models.routing2.StationPlace;

/**
 * вершина графа для поиска пути
 * имеет ссылку на платформу
 */
public class EndsStationPlaceVertex extends EndsVertex {

    private static final long   serialVersionUID = -1335297660990374503L;

    /** платформа*/
    private StationPlace    stationPlace;
    
    public EndsStationPlaceVertex  (final EndsVertex.Type type, final StationPlace stationPlace) {
        super(type);

        this.stationPlace = stationPlace;
    }
    
    public StationPlace getStationPlace() {
        return stationPlace;
    }

    public void setStationPlace(StationPlace stationPlace) {
        this.stationPlace = stationPlace;
    }
    
}
