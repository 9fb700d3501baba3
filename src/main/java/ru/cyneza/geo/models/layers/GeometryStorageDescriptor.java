/*
 * JPA entity subtype of GeometryContainerDescriptor with no fields of its own.
 */
package ru.cyneza.geo.models.layers;

import javax.persistence.Entity;

@Entity
public class GeometryStorageDescriptor extends GeometryContainerDescriptor {

}
