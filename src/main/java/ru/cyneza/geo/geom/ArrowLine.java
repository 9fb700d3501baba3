/*
 * Marker interface for an arrow geometry backed by a JTS LineString.
 */
package ru.cyneza.geo.geom;

import com.vividsolutions.jts.geom.LineString;

public interface ArrowLine extends Geometry<LineString> {
}
