/*
 * Holds one walking leg of a routing answer: its start and end coordinates and, where known, the
 * station places at either end, with the travel time kept by the superclass. Both constructors
 * reject a null coordinate. The five-argument form also needs at least one station place, while
 * the three-argument form leaves both places null for a walk between two bare points.
 */
package ru.cyneza.geo.services.routing2;

import com.vividsolutions.jts.geom.Coordinate;

import ru.cyneza.geo.models.routing2.StationPlace;

public class RoutingAnswerWalkPath extends RoutingAnswerAbstractPath {

    private Coordinate fromCoordinate;

    private Coordinate toCoordinate;

    private StationPlace from;

    private StationPlace to;

    public RoutingAnswerWalkPath(int timeInSec, Coordinate fromCoordinate, StationPlace from,
                                 Coordinate toCoordinate, StationPlace to) {
        super(timeInSec);
        // Either place may be null here, but not both; a leg with both places null can only come
        // from the three-argument constructor.
        if (fromCoordinate == null || toCoordinate == null || (from == null && to == null)) {
            throw new IllegalArgumentException();
        }
        this.fromCoordinate = fromCoordinate;
        this.toCoordinate = toCoordinate;
        this.from = from;
        this.to = to;
    }

    public RoutingAnswerWalkPath(int timeInSec, Coordinate fromCoordinate, Coordinate toCoordinate) {
    	 super(timeInSec);
         if (fromCoordinate == null || toCoordinate == null) {
             throw new IllegalArgumentException();
         }
         this.fromCoordinate = fromCoordinate;
         this.toCoordinate = toCoordinate;
    }

    public Coordinate getFromCoordinate() {
        return fromCoordinate;
    }

    public Coordinate getToCoordinate() {
        return toCoordinate;
    }

    public StationPlace getFrom() {
        return from;
    }

    public StationPlace getTo() {
        return to;
    }
}
