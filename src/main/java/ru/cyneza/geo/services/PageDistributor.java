package ru.cyneza.geo.services;

public interface PageDistributor {

	/**
	 * Returns the page content loaded from the location.
	 */
	String loadPageFromUrl(String location);

}
