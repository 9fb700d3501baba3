/*
 * Declares an empty public class with no fields or methods.
 */
package ru.cyneza.geo.gui;

public class JTrayApp {

}
