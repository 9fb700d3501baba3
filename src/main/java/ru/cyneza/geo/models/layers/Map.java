/*
 * Plain serializable holder of a map name and its layer groups, not a JPA entity; equality depends
 * on the name alone.
 */
package ru.cyneza.geo.models.layers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Named map of the layer manager with its layer groups.
 */
public class Map implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private List<LayerGroup> layerGroups = new ArrayList<LayerGroup>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<LayerGroup> getLayerGroups() {
		return layerGroups;
	}

	public void setLayerGroups(List<LayerGroup> layerGroups) {
		this.layerGroups = layerGroups;
	}

	public Map(String name) {
		this.name = name;
	}

	/**
	 * Maps are equal when their names are.
	 */
	@Override
	public boolean equals(Object o) {
		// Two null names count as equal. Layer groups are ignored, so maps with the same name but
		// different groups are equal.
		return o instanceof Map && (name == null ? ((Map) o).name == null : name.equals(((Map) o).name));
	}

	@Override
	public int hashCode() {
		// Uses only the name, matching equals; a null name gives zero.
		return name == null ? 0 : name.hashCode();
	}
}
