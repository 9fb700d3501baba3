/*
 * Abstract JPA entity grouping road-vehicle routes; bus and trolleybus routes extend it.
 */
package ru.cyneza.geo.models.geoobject.route;

import javax.persistence.Entity;

@Entity
public abstract class CarRoute extends Route {

	private static final long serialVersionUID = 1L;

}
