package ru.cyneza.geo.services;

public interface PageDistributor {

	/**
	 * Returns the page content loaded from the location, or null when it cannot be loaded.
	 */
	String loadPageFromUrl(String location);

}
