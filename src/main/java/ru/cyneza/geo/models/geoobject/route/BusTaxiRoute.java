/*
 * JPA entity for bus-taxi routes, a BusRoute subtype adding no fields or behavior.
 */
package ru.cyneza.geo.models.geoobject.route;

import javax.persistence.Entity;

@Entity
public class BusTaxiRoute extends BusRoute {

	private static final long serialVersionUID = 1L;

}
