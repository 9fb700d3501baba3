/*
 * A geometry collection whose members are all drawn as bridges. createGeometry wraps every member
 * of the JTS collection in a BridgeLine. It hands each one the collection's layer descriptor when
 * one has been set.
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.LineString;

import ru.cyneza.geo.geom.GeometryFactory;
import ru.cyneza.geo.geom.feature.Feature;

public class BridgeGeometryCollection extends GeometryCollection {

    /**
     * Serialization version identity field.
     */
    private static final long serialVersionUID = -677154754265878687L;

    public BridgeGeometryCollection() {
        super();
    }

    public BridgeGeometryCollection(com.vividsolutions.jts.geom.GeometryCollection jtsGeometryCollection) {
        super(jtsGeometryCollection);
    }

    public BridgeGeometryCollection(com.vividsolutions.jts.geom.GeometryCollection jtsGeometryCollection, GeometryFactory factory) {
        super(jtsGeometryCollection, factory);
    }

    public BridgeGeometryCollection(Feature feature) {
        super(feature);
    }

    @Override
    protected void createGeometry() {

        if (!(getJtsGeometry() instanceof com.vividsolutions.jts.geom.GeometryCollection)) {
            throw new RuntimeException(getJtsGeometry().getClass().getName() + " not supported");
        }

        com.vividsolutions.jts.geom.GeometryCollection jtsGeometryCollection = getJtsGeometryCollection();
        // The child array is replaced only when its length no longer matches the JTS member count;
        // otherwise it is reused and every slot is overwritten.
        if (geometries == null || jtsGeometryCollection.getNumGeometries() != geometries.length) {

            setGeometries(new Geometry[jtsGeometryCollection.getNumGeometries()]);
        }

        for (int i = 0; i < geometries.length; i++) {

            // Each member is cast to LineString, so a collection holding any other geometry type
            // fails here with a ClassCastException.
            geometries[i] = new BridgeLine((LineString) jtsGeometryCollection.getGeometryN(i));

            // Children built before a descriptor is set get none; each later createGeometry builds
            // fresh children and passes the descriptor then.
            if (isLayerDescriptorInitilized()) {

                geometries[i].setLayerDescriptor(getLayerDescriptor());
            }
        }
    }

    @Override
    public int getFeatureType() {
        return 12;
    }
}
