/*
 * Marker subtype of Point that adds no members of its own.
 */
package ru.cyneza.geo.geom;

public interface IconPoint extends Point {
}
