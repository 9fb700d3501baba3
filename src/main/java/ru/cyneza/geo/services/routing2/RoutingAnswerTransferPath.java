/*
 * Holds one transfer segment of a route answer: its time, the coordinates of the stop left and the
 * stop reached, and the station place where the change happens.
 */
package ru.cyneza.geo.services.routing2;

import com.vividsolutions.jts.geom.Coordinate;

import ru.cyneza.geo.models.routing2.StationPlace;

public class RoutingAnswerTransferPath extends RoutingAnswerAbstractPath {

    private Coordinate fromCoordinate;
    private Coordinate toCoordinate;
    private StationPlace place;

    public RoutingAnswerTransferPath(
            int timeInSec, Coordinate fromCoordinate, Coordinate toCoordinate, StationPlace place
    ) {
        super(timeInSec);
        // Null coordinates or a null place are rejected, and no setters exist, so the getters
        // never return null.
        if (fromCoordinate == null || toCoordinate == null || place == null) {
            throw new IllegalArgumentException();
        }
        this.fromCoordinate = fromCoordinate;
        this.toCoordinate = toCoordinate;
        this.place = place;
    }

    public Coordinate getFromCoordinate() {
        return fromCoordinate;
    }

    public Coordinate getToCoordinate() {
        return toCoordinate;
    }

    public StationPlace getPlace() {
        return place;
    }
}
