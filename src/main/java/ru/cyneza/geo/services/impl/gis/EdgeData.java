/*
 * Holds one row's values, immutably, attached to each Edge2D as user data: geo object id, geometry
 * id, label, layer code and height. A missing height is replaced by a default of 9.
 */
package ru.cyneza.geo.services.impl.gis;

public class EdgeData {
    private final static double DEFAULT_HEIGHT = 9d;
    /**
     * Boxed, because null means the row had no geo object id.
     */
    private final Long geoObjectId;
    private final long geometryId;
    private final Double height;
    private final String label;

    public String getLayer() {
        return layer;
    }

    private final String layer;

    public EdgeData(Long geoObjectId, long geometryId, Double height, String label, String layer) {
        this.geoObjectId = geoObjectId;
        this.geometryId = geometryId;
        this.label = label;
        this.layer = layer;
        // A null height, for example from a NULL column, becomes DEFAULT_HEIGHT, so getHeight
        // never unboxes null.
        if (height != null) {
            this.height = height;
        } else {
            this.height = DEFAULT_HEIGHT;
        }
    }

    public long getGeometryId() {
        return geometryId;
    }

    public Long getGeoObjectId() {
        return geoObjectId;
    }

    public double getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }
}
