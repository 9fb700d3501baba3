/*
 * Generic lookup of an object of the given class by its id.
 */
package ru.cyneza.geo.geom.services;

public interface ObjectResolverById {

	<T> T resolve(Class<T> objectClass, Long objectId);

}
