/*
 * Declares the Dao for LayerStyleXMLBean records with a lookup keyed by layer name.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.layers.LayerStyleXMLBean;

public interface LayerStyleXMLBeanDao extends Dao<LayerStyleXMLBean> {

	LayerStyleXMLBean findByName(String layerName);

}
