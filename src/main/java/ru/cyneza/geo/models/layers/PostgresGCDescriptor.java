/*
 * Adds a JPA entity subtype to DatabaseGCDescriptor with no fields or behaviour of its own.
 */
package ru.cyneza.geo.models.layers;

import javax.persistence.Entity;

@Entity
public class PostgresGCDescriptor extends DatabaseGCDescriptor {

	public PostgresGCDescriptor() {
		super();

	}
}
