/*
 * Parameter for a rib joining one end of an edge to its translated end; the factory uses it for
 * both ends. It is typed "rib", has an empty label and takes the layer's edge fill and stroke
 * colors.
 */
package ru.cyneza.geo.services.impl.gis.parameter;

import com.vividsolutions.jts.geom.Geometry;

import ru.cyneza.geo.services.impl.gis.EdgeData;
import ru.cyneza.geo.services.impl.gis.GeometryColorService;

public class Geometry3DParameterLastOrFirstRib extends AbstractGeometry3DParameter {

    /**
     * The same type value serves first and last ribs, so stored rows do not tell the two ends
     * apart.
     */
    public static final String RIB_3D_TYPE = "rib";

    protected Geometry3DParameterLastOrFirstRib(final long ownerGeoObjectId,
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
        return getGeometryColorService().getEdgeStrokeColor(getEdgeData().getLayer());
    }

    @Override
    public String getType() {
        return RIB_3D_TYPE;
    }

    @Override
    public String getLabel() {
        return "";
    }

}
