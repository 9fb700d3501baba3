/*
 * JPA entity for bus routes; it refines CarRoute and BusTaxiRoute refines it in turn.
 */
package ru.cyneza.geo.models.geoobject.route;

import javax.persistence.Entity;

@Entity
public class BusRoute extends CarRoute {

	private static final long serialVersionUID = 1L;

}
