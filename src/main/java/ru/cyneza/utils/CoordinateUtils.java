/*
 * Converts JTS coordinates into the project's own Coordinate type, one at a time or as a list.
 * Only x and y are carried over.
 */
package ru.cyneza.utils;

import com.googlecode.telvelix.CollectionFactory;

import java.util.List;

import ru.cyneza.util.Coordinate;

public class CoordinateUtils {

    public static Coordinate toRSCoordinate(com.vividsolutions.jts.geom.Coordinate coordinate) {
        // The JTS z value is not passed on.
        return new Coordinate(coordinate.x, coordinate.y);
    }

    public static List<Coordinate> toRSCoordinate(List<com.vividsolutions.jts.geom.Coordinate> list) {
        // The result is a new list in the same order as the input.
        List<Coordinate> result = CollectionFactory.newList();
        for (com.vividsolutions.jts.geom.Coordinate coor : list) {
            result.add(toRSCoordinate(coor));
        }
        return result;
    }

}
