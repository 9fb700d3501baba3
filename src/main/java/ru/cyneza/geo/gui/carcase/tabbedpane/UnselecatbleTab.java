/*
 * Marker interface with no members; JAddTab implements it.
 */
package ru.cyneza.geo.gui.carcase.tabbedpane;

public interface UnselecatbleTab {
}
