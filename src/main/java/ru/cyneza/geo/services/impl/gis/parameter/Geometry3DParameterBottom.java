/*
 * Parameter for a footprint: the untranslated 2D geometry with zero offsets, typed "bottom", with
 * an empty label.
 */
package ru.cyneza.geo.services.impl.gis.parameter;

import com.vividsolutions.jts.geom.Geometry;

import ru.cyneza.geo.services.impl.gis.EdgeData;
import ru.cyneza.geo.services.impl.gis.GeometryColorService;

public class Geometry3DParameterBottom extends AbstractGeometry3DParameter {
    private static final String BOTTOM_3D_TYPE = "bottom";

    protected Geometry3DParameterBottom(final long ownerGeoObjectId,
                                        final GeometryColorService geometryColorService,
                                        final EdgeData edgeData,
                                        final Geometry geometry) {
        // The offsets are fixed at zero, so getShiftGeometry() keeps the coordinates.
        super(ownerGeoObjectId, geometryColorService, edgeData, geometry, 0.0, 0.0);
    }

    @Override
    public String getFillColor() {
        // Uses the layer's plain fill and stroke colors, where the face and rib parameters use the
        // edge variants.
        return getGeometryColorService().getFillColor(getEdgeData().getLayer());
    }

    @Override
    public String getStorkeColor() {
        return getGeometryColorService().getStrokeColor(getEdgeData().getLayer());
    }

    @Override
    public String getType() {
        return BOTTOM_3D_TYPE;
    }

    @Override
    public String getLabel() {
        return "";
    }
}
