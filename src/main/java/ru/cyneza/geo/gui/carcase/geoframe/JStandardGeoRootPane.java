/*
 * Declares an empty class in the same package, with no members.
 */
package ru.cyneza.geo.gui.carcase.geoframe;

public class JStandardGeoRootPane {

}
