/*
 * Stands in for a layer descriptor that has not been set up yet. Each descriptor accessor shown
 * here throws IllegalArgumentException instead of returning a value, so any read fails fast.
 */
package ru.cyneza.geo.models.layers;

public class NotInitializedLayerDescriptor extends LayerDescriptor  {


	public Long getDirectionLayerId() {
		
		throw new IllegalArgumentException("LayerDescriptor is not initialized");
		
	}

	public GeometryContainerDescriptor getGeometryContainerDesciptor() {

		throw new IllegalArgumentException("LayerDescriptor is not initialized");
		
	}

	public String getName() {

		throw new IllegalArgumentException("LayerDescriptor is not initialized");
		
	}

	public InternalStyle getStyleObject() {

		throw new IllegalArgumentException("LayerDescriptor is not initialized");
		
	}

	public boolean isActive() {

		throw new IllegalArgumentException("LayerDescriptor is not initialized");
		
	}

	public boolean isDirection() {

		throw new IllegalArgumentException("LayerDescriptor is not initialized");
		
	}
	
	public boolean isSelectable() {
		// This is the only accessor here that does not throw: it always reports the layer as
		// selectable.
		return true;
	}

}
