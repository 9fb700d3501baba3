/*
 * Callback that is handed a geometry container of type T to initialize itself.
 */
package ru.cyneza.geo.services.remotelayer;

public interface GeometryContainerDelegate<T> {

    void initilizeDelegate(T geometryContainer);

}
