package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.layers.AdditionalLayer;
import ru.cyneza.geo.models.playbill.WebTown;

/**
 * DAO for extra map layers, keyed by Long id.
 */
public interface AdditionalLayersDao extends com.googlecode.telvelix.dao.Dao<Long, AdditionalLayer> {

    /**
     * Найти слои с указанным именем свойства для филиала
     */
    List<AdditionalLayer> findAdditionalLayersByProp(String propName, WebTown webTown);

}
