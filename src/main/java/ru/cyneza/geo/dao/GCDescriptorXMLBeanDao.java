/*
 * Declares the Dao for GCDescriptorXMLBean records, adding a lookup by layer name.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.layers.GCDescriptorXMLBean;

public interface GCDescriptorXMLBeanDao extends Dao<GCDescriptorXMLBean> {

	GCDescriptorXMLBean findByName(String layerName);
	
}
