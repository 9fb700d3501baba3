/*
 * JPA entity for car roads, a Road subtype that Highway refines further.
 */
package ru.cyneza.geo.models.geoobject.road;

import javax.persistence.Entity;

@Entity
public class CarRoad extends Road {

    private static final long serialVersionUID = 1L;

}
