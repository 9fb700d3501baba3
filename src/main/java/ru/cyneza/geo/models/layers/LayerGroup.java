/*
 * Models a map layer group with a name, visibility, open state, z-order, map name and a list of
 * per-layer descriptors, plus a transient list of live Layer objects. The descriptors travel
 * through JPA and the container's binary streams. The live layers do neither. write and read
 * handle the fields in one fixed order, so the two methods must always change together. A layer
 * added with a descriptor gets its visibility from both the descriptor and the group.
 */
package ru.cyneza.geo.models.layers;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.ReadableBean;
import ru.cyneza.container.serial.stream.WriteableBean;
import ru.cyneza.geo.layers.Layer;

@Entity
public class LayerGroup extends EntityBeanSeq implements WriteableBean,
		ReadableBean {
	
	private String groupName;
	private boolean visible;
	private Integer zorder;
	
	private String mapName;
	
	@Column(name="GroupOpen")
	private boolean open;
	@Column(length=8192)
	private ArrayList<LayerGroupDescritptor> layerGroupDescriptor;
	
		
	@SuppressWarnings("serial")
    public LayerGroup() {
		super();
		// The descriptor list starts empty and zorder starts at 0, so write can run on a new group
		// and read has a list to append to.
		layerGroupDescriptor = new ArrayList<LayerGroupDescritptor>();
		zorder = 0;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
    @Transient
    private final ArrayList<Layer> layers = new ArrayList<Layer>();

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	

	public ArrayList<LayerGroupDescritptor> getLayerGroupDescriptor() {
		return layerGroupDescriptor;
	}

	public void setLayerGroupDescriptor(
			ArrayList<LayerGroupDescritptor> layerGroupDescriptor) {
		this.layerGroupDescriptor = layerGroupDescriptor;
	}

	public List<Layer> getLayers(){
		// Returns a copy, so adding to or removing from the result leaves the group unchanged.
		return new ArrayList<Layer>(layers);
	}
	
	public void addLayer(int index,Layer l){
		layers.add(index, l);
	}
	
	public void removeLayer(int index){
		layers.remove(index);
	}

	public void addLayer(Layer layer, LayerGroupDescritptor layerGroupDescritptor) {
		// A layer is visible only when both the descriptor flag and the group are visible. In a
		// hidden group, a layer whose descriptor flag is true is still hidden.
		layer.setVisible(layerGroupDescritptor.getLayerVisibleList() && visible);
		layers.add(layer);
	}
	
	public boolean contains(Layer layer){
		return layers.contains(layer);
	}

	public void removeLayer(Layer layer) {
		layers.remove(layer);
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public Integer getZorder() {
		return zorder;
	}

	public void setZorder(Integer zorder) {
		this.zorder = zorder;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public void write(DataOutputStream stream) throws IOException {
		// This order is the stream format: id, name, visible, zorder, mapName, open, descriptor
		// count, then each descriptor. read consumes the values in exactly this sequence.
		stream.writeLong(this.getId());
		stream.writeUTF(this.groupName);
		stream.writeBoolean(this.visible);
		stream.writeInt(zorder);
		stream.writeUTF(mapName);
		stream.writeBoolean(this.open);
		stream.writeInt(this.layerGroupDescriptor.size());
		for (LayerGroupDescritptor layerGroupDescritptor : this.layerGroupDescriptor) {
			layerGroupDescritptor.write(stream);
		}
	}

	public void read(DataInputStream stream) throws IOException {
		this.setId(stream.readLong());
		this.groupName = stream.readUTF();
		this.visible = stream.readBoolean();
		this.zorder= stream.readInt();
		this.mapName= stream.readUTF();
		this.open = stream.readBoolean();
		int layersCount = stream.readInt();
		// Descriptors are appended to the current list, not swapped in for it.
		for (int i = 0; i < layersCount; i++) {
			LayerGroupDescritptor layerGroupDescriptor = new LayerGroupDescritptor();
			layerGroupDescriptor.read(stream);
			this.layerGroupDescriptor.add(layerGroupDescriptor);
			
		}
	}
}
