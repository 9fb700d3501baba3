package ru.cyneza.geo.services;

import org.w3c.dom.Document;

/**
 * Application GeoServer interaction interface
 */

public interface GeoserverApiService {
    /**
     * Returns the default style as a DOM document for the given path.
     */
    Document getDefaultStyle(String path);
}
