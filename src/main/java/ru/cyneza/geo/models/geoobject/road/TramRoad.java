/*
 * JPA entity for tram roads, a Road subtype with no added state.
 */
package ru.cyneza.geo.models.geoobject.road;

import javax.persistence.Entity;

@Entity
public class TramRoad extends Road {

}
