/*
 * Describes a remote group as a RemoteContext that lists its member layers by Long id in one
 * column of length 8192. The getter returns the list itself.
 */
package ru.cyneza.geo.models.layers;

import java.util.ArrayList;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class RemoteLayerGroup extends RemoteContext {

	@Column(length=8192)
	private ArrayList<Long> layers;
	
	public ArrayList<Long> getLayers() {
		return layers;
	}
	
	public void setLayers(ArrayList<Long> layers) {
		this.layers = layers;
	}
	
	
}
