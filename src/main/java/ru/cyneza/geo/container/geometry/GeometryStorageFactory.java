/*
 * Abstracts how a GeometryStorage is built, behind one create method.
 */
package ru.cyneza.geo.container.geometry;

public interface GeometryStorageFactory {

    public GeometryStorage create();

}
