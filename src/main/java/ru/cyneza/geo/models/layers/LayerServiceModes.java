/*
 * Holds the two mode names as string constants.
 */
package ru.cyneza.geo.models.layers;

public class LayerServiceModes {
	public static final String GET_LAYERS_MODE="getLayers";
	public static final String GET_LIST_MODE="getList";
}
