/*
 * Pairs a layer id with a visibility flag, and writes and reads the pair as a long followed by a
 * boolean. The same order is used on both sides, and a LayerGroup streams its whole descriptor
 * list inside its own record.
 */
package ru.cyneza.geo.models.layers;

import java.io.IOException;
import java.io.Serializable;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.ReadableBean;
import ru.cyneza.container.serial.stream.WriteableBean;

public class LayerGroupDescritptor implements Serializable,WriteableBean,ReadableBean {
	private static final long serialVersionUID = -6125373227240780545L;
	private Long layerId;
	/**
	 * Read by LayerGroup.addLayer and combined there with the group's visibility to decide whether
	 * the layer is shown.
	 */
	private Boolean layerVisibleList;
	

	
	public LayerGroupDescritptor() {
		super();

	}

	public Long getLayerId() {
		return layerId;
	}

	public void setLayerId(Long layerId) {
		this.layerId = layerId;
	}

	public Boolean getLayerVisibleList() {
		return layerVisibleList;
	}

	public void setLayerVisibleList(Boolean layerVisibleList) {
		this.layerVisibleList = layerVisibleList;
	}

	public void write(DataOutputStream stream) throws IOException {
		stream.writeLong(this.layerId);
		stream.writeBoolean(this.layerVisibleList);
	}

	public void read(DataInputStream stream) throws IOException {
		this.layerId = stream.readLong();
		this.layerVisibleList = stream.readBoolean();
	}
	
	
}
