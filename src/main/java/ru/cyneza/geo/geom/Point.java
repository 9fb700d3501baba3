/*
 * Point geometry over a JTS Point, extended by IconPoint and NotePoint.
 */
package ru.cyneza.geo.geom;

public interface Point extends Geometry<com.vividsolutions.jts.geom.Point> {
}
