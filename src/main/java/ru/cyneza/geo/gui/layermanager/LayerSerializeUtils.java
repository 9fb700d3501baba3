/*
 * Declares a public class with no fields, constructors or methods.
 */
package ru.cyneza.geo.gui.layermanager;

public class LayerSerializeUtils {
}
