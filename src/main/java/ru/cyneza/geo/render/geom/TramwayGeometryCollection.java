/*
 * Turns each member of a JTS geometry collection into a TramwayLine, so the collection draws as
 * tram track. Each member is cast to LineString, and the layer descriptor is passed on when the
 * collection has one.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.LineString;

import ru.cyneza.geo.geom.GeometryFactory;
import ru.cyneza.geo.geom.feature.Feature;

public class TramwayGeometryCollection extends GeometryCollection {

    private static final long serialVersionUID = -677154754265878687L;

    public TramwayGeometryCollection() {
        super();
    }

    public TramwayGeometryCollection(final com.vividsolutions.jts.geom.GeometryCollection jtsGeometry) {
        super(jtsGeometry);
    }

    public TramwayGeometryCollection(final com.vividsolutions.jts.geom.GeometryCollection jtsGeometry,
            final GeometryFactory geometryFactory) {
        super(jtsGeometry, geometryFactory);
    }
    
    public TramwayGeometryCollection(final Feature feature) {
        super(feature);
    }

    @Override
    protected void createGeometry() {
        // Any other JTS type fails here with a RuntimeException naming its class.
        if (!(getJtsGeometry() instanceof com.vividsolutions.jts.geom.GeometryCollection)) {
            throw new RuntimeException(getJtsGeometry().getClass().getName() + " not supported");
        }

        final com.vividsolutions.jts.geom.GeometryCollection jtsGeometryCollection = getJtsGeometryCollection();

        // The array is replaced only when the member count changes; either way every slot is
        // overwritten below.
        if (geometries == null || jtsGeometryCollection.getNumGeometries() != geometries.length) {
            setGeometries(new Geometry<?>[jtsGeometryCollection.getNumGeometries()]);
        }

        for (int i = 0; i < geometries.length; ++i) {
            // A member that is not a LineString throws ClassCastException here.
            geometries[i] = new TramwayLine((LineString) jtsGeometryCollection.getGeometryN(i));
            if (isLayerDescriptorInitilized()) {
                geometries[i].setLayerDescriptor(getLayerDescriptor());
            }
        }
    }

    @Override
    public int getFeatureType() {
        return 14;
    }
}
