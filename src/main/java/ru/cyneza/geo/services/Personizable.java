/*
 * Exposes a User object through a single getter.
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.models.User;

public interface Personizable {
	public User getUser();
}
