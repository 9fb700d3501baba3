/*
 * Concrete implementation of the empty SplashScreenListener interface, with no members of its own.
 */
package ru.cyneza.geo.gui.components.event.startup;

public class SplashScreenAdapter implements SplashScreenListener {
}
