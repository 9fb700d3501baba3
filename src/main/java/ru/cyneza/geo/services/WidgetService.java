/*
 * Marker interface that declares no methods.
 */
package ru.cyneza.geo.services;

public interface WidgetService {

}
