/*
 * Shared base for the stored pseudo-3D parameters. It holds the owner id, the color service, the
 * source EdgeData, one geometry and an x/y offset, and answers the id, geometry and offset getters
 * from them. The geometry and geo object ids are read from EdgeData, while subclasses supply the
 * colors, type name and label. getShiftGeometry() returns the geometry moved by the stored
 * offsets.
 */
package ru.cyneza.geo.services.impl.gis.parameter;

import com.vividsolutions.jts.geom.Geometry;

import ru.cyneza.geo.services.impl.gis.EdgeData;
import ru.cyneza.geo.services.impl.gis.GeometryColorService;
import ru.cyneza.geo.utils.GisUtils;

public abstract class AbstractGeometry3DParameter implements Geometry3DParameter {

    /**
     * Not final, but assigned only in the constructor.
     */
    private long ownerGeoObjectId;

    private final EdgeData edgeData;
    private final GeometryColorService geometryColorService;
    private final Geometry geometry;

    private final double offsetX;
    private final double offsetY;

    protected AbstractGeometry3DParameter(final long ownerGeoObjectId,
                                          final GeometryColorService geometryColorService,
                                          final EdgeData edgeData,
                                          final Geometry geometry,
                                          final double offsetX,
                                          final double offsetY) {
        this.geometryColorService = geometryColorService;
        this.ownerGeoObjectId = ownerGeoObjectId;
        this.edgeData = edgeData;
        this.geometry = geometry;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }


    protected GeometryColorService getGeometryColorService() {
        return this.geometryColorService;
    }


    protected EdgeData getEdgeData() {
        return this.edgeData;
    }


    /**
     * Builds a geometry from the input through the shared factory, adds shiftX and shiftY to the x
     * and y of each coordinate returned by getCoordinates(), and returns a clone. Shifting the
     * point (5, 7) by (2, -1) gives (7, 6); z values are left as they are.
     */
    protected Geometry getShiftGeometry(final Geometry geometry, final double shiftX, final double shiftY) {
        final Geometry result = GisUtils.getGeometryFactory().createGeometry(geometry);
        for (int i = 0; i < result.getCoordinates().length; i++) {
            result.getCoordinates()[i].x += shiftX;
            result.getCoordinates()[i].y += shiftY;
        }

        return (Geometry) result.clone();
    }

    @Override
    public long getOwnerGeoObjectId() {
        return this.ownerGeoObjectId;
    }

    @Override
    public long getGeometryId() {
        // Both ids are read through EdgeData rather than stored in this class.
        return getEdgeData().getGeometryId();
    }

    @Override
    public Long getGeoObjectId() {
        return getEdgeData().getGeoObjectId();
    }

    @Override
    public Geometry getGeometry() {
        return this.geometry;
    }

    @Override
    public Geometry getShiftGeometry() {
        // With offsets (0, 0), as for a bottom, the result has the same coordinates as
        // getGeometry().
        return getShiftGeometry(getGeometry(), getOffsetX(), getOffsetY());
    }

    @Override
    public double getOffsetX() {
        return this.offsetX;
    }

    @Override
    public double getOffsetY() {
        return this.offsetY;
    }

    @Override
    public abstract String getFillColor();

    @Override
    public abstract String getStorkeColor();

    @Override
    public abstract String getType();

    @Override
    public abstract String getLabel();


}
