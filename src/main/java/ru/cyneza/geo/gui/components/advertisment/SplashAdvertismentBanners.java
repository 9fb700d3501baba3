/*
 * Supplies banner image paths and their matching link addresses as parallel arrays.
 */
package ru.cyneza.geo.gui.components.advertisment;

public interface SplashAdvertismentBanners
{

	public abstract String[] getUrls();

	public abstract String[] getBanners();

}
