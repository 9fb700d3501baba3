/*
 * Marker interface with no methods; SplashScreenAdapter implements it.
 */
package ru.cyneza.geo.gui.components.event.startup;

public interface SplashScreenListener  {
}
