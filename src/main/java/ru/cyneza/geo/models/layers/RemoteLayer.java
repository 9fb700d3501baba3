/*
 * Describes a remote layer as a RemoteContext with three boolean flags and an optional id for its
 * parent group. hasParent checks only whether that id has been set.
 */
package ru.cyneza.geo.models.layers;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class RemoteLayer extends RemoteContext {

	private boolean style;
	private boolean geometryDescriptor;
	private boolean styleAndGeometryDescriptor;
	/**
	 * group is an SQL keyword, so the field is stored in a column named parentgroup instead.
	 */
	@Column(name="parentgroup")
	private Long group;
	
	
	
	public boolean isStyle() {
		return style;
	}

	public boolean isGeometryDescriptor() {
		return geometryDescriptor;
	}

	public boolean isStyleAndGeometryDescriptor() {
		return styleAndGeometryDescriptor;
	}

	public void setStyle(boolean style) {
		this.style = style;
	}

	public void setGeometryDescriptor(boolean geometryDescriptor) {
		this.geometryDescriptor = geometryDescriptor;
	}

	public void setStyleAndGeometryDescriptor(boolean styleAndGeometryDescriptor) {
		this.styleAndGeometryDescriptor = styleAndGeometryDescriptor;
	}

	public Long getGroup() {
		return group;
	}

	public void setGroup(Long group) {
		this.group = group;
	}

	

	public boolean hasParent() {
		// A null group id means the layer has no parent. Any non-null id, 0 included, counts as a
		// parent.
		return group!=null;
	}
	

	
}
