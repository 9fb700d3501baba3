/*
 * Acts as a shared fallback layer descriptor. Each descriptor accessor logs an error and then
 * returns a harmless default instead of failing. The one instance is created on the first
 * getInstance call and reused after that.
 */
package ru.cyneza.geo.models.layers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NullLayerDescriptor extends LayerDescriptor {
private final static Logger logger=LoggerFactory.getLogger(NullLayerDescriptor.class);
	
	/**
	 * Stays null until getInstance is first called, and holds the same object from then on.
	 */
	protected static NullLayerDescriptor instance;
	
	protected InternalStyle style;
	
	private NullLayerDescriptor(){
		super(null);
		// The style is a NullInternalStyle, so a layer drawn through this descriptor uses its
		// fixed defaults.
		style =new NullInternalStyle();
	}
	
	public Long getDirectionLayerId() {
		logger.error("Using of null pointer layer descriptor");
		return null;
	}

	public GeometryContainerDescriptor getGeometryContainerDesciptor() {
		logger.error("Using of null pointer layer descriptor");
		// Builds a new GeometryStorageDescriptor on every call, so repeated calls never return the
		// same object.
		return new GeometryStorageDescriptor();
	}

	public String getName() {
		logger.error("Using of null pointer layer descriptor");
		return "Unknown";
	}

	public InternalStyle getStyleObject() {
		logger.error("Using of null pointer layer descriptor");
		return style;
	}

	public boolean isActive() {
		logger.error("Using of null pointer layer descriptor");
		return true;
	}

	public boolean isDirection() {
		logger.error("Using of null pointer layer descriptor");
		return false;
	}
	
	public boolean isSelectable() {
		// Unlike the other accessors, this one logs nothing.
		return true;
	}
	
	public static NullLayerDescriptor getInstance() {
		if(instance==null)instance=new NullLayerDescriptor();
		return instance;
	}

}
