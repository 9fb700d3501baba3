package ru.cyneza.geo.services;

import com.vividsolutions.jts.geom.Envelope;

/**
 * Recomposer of layers on map
 */

public interface GeowebcacheApiService {
    /**
     * Rebuilds the named tile-cache layer over the given envelope.
     */
    void recreateGWCLayer(String layerName, final Envelope env);
}
