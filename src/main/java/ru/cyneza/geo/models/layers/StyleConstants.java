/*
 * Two integer fill-mode codes, solid and none, shared as static constants.
 */
package ru.cyneza.geo.models.layers;

public class StyleConstants {

    public static final int FILL_SOLID = 0;

    public static final int FILL_NONE = 1;
}
