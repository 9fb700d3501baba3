/*
 * JPA entity for trolleybus routes, grouped under CarRoute alongside bus routes.
 */
package ru.cyneza.geo.models.geoobject.route;

import javax.persistence.Entity;

@Entity
public class TrolleybusRoute extends CarRoute {

	private static final long serialVersionUID = 1L;

}
