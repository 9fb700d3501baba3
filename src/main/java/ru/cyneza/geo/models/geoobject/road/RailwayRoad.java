/*
 * JPA entity for railway roads, a Road subtype with no fields of its own.
 */
package ru.cyneza.geo.models.geoobject.road;

import javax.persistence.Entity;

@Entity
public class RailwayRoad extends Road {

}
