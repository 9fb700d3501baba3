/*
 * Contract for writing a feature's metadata to a string and rebuilding a feature from a geometry
 * plus that string.
 */
package ru.cyneza.geo.geom.feature;

import com.vividsolutions.jts.geom.Geometry;

/**
 * Интерфейс сериализатора для Feature
 */
public interface FeatureMetaDataSerializer {

    String getMetaData(Feature feature);

    Feature getFeature(Geometry jtsGeometry, String featureMetadata);

}
