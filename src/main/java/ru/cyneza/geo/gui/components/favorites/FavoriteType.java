package ru.cyneza.geo.gui.components.favorites;

/**
 * Kind of object stored in the favorites.
 */
public enum FavoriteType {
	// Favorite object is organization
	ORGANIZATION,
	// Favorite object is estate
	ESTATE
}
