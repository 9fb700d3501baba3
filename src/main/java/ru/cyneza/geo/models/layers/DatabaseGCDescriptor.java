package ru.cyneza.geo.models.layers;

import javax.persistence.Entity;

/**
 * Geometry store kept in a database.
 */
@Entity
public abstract class DatabaseGCDescriptor extends GeometryContainerDescriptor {

	/**
	 * Adds no fields beyond the descriptor name.
	 */
	private static final long serialVersionUID = 1L;

}
