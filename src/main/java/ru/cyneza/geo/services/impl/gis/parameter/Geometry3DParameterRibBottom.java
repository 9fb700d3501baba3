/*
 * Parameter for the base line of an edge, between its untranslated ends, typed "rib_bottom" with
 * an empty label.
 */
package ru.cyneza.geo.services.impl.gis.parameter;

import com.vividsolutions.jts.geom.Geometry;

import ru.cyneza.geo.services.impl.gis.EdgeData;
import ru.cyneza.geo.services.impl.gis.GeometryColorService;

public class Geometry3DParameterRibBottom extends AbstractGeometry3DParameter {
    /**
     * Differs from the end ribs' "rib", so base ribs can be told apart once stored.
     */
    public static final String RIB_BOTTOM_3D_TYPE = "rib_bottom";


    protected Geometry3DParameterRibBottom(final long ownerGeoObjectId,
                                           final GeometryColorService geometryColorService,
                                           final EdgeData edgeData,
                                           final Geometry geometry,
                                           final double offsetX,
                                           final double offsetY) {
        // Offsets pass through unchanged; the builder gives 0 for both.
        super(ownerGeoObjectId, geometryColorService, edgeData, geometry, offsetX, offsetY);
    }

    @Override
    public String getFillColor() {
        return getGeometryColorService().getEdgeFillColor(getEdgeData().getLayer());
    }

    @Override
    public String getStorkeColor() {
        // Fill uses the edge variant while stroke uses the bottom stroke lookup, unlike the end
        // ribs, which take both colors from the edge variants.
        return getGeometryColorService().getBottomStrokeColor(getEdgeData().getLayer());
    }

    @Override
    public String getType() {
        return RIB_BOTTOM_3D_TYPE;
    }

    @Override
    public String getLabel() {
        return "";
    }
}
