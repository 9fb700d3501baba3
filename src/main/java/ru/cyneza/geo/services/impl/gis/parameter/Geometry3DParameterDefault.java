/*
 * Parameter for the side face of one 3D edge, the polygon between the edge and its translated
 * copy. It is typed "edge", has an empty label and takes the layer's edge fill and stroke colors.
 */
package ru.cyneza.geo.services.impl.gis.parameter;

import com.vividsolutions.jts.geom.Geometry;

import ru.cyneza.geo.services.impl.gis.EdgeData;
import ru.cyneza.geo.services.impl.gis.GeometryColorService;

public class Geometry3DParameterDefault extends AbstractGeometry3DParameter {

    private static final String EDGE_3D_TYPE = "edge";

    protected Geometry3DParameterDefault(final long ownerGeoObjectId,
                                         final GeometryColorService geometryColorService,
                                         final EdgeData edgeData,
                                         final Geometry geometry,
                                         final double offsetX,
                                         final double offsetY) {
        // Offsets pass straight through; Pseudo3DServiceImpl gives the negated world offsets, both
        // 0.
        super(ownerGeoObjectId, geometryColorService, edgeData, geometry, offsetX, offsetY);
    }

    @Override
    public String getFillColor() {
        // Same color lookups as the end ribs, so a face and its end ribs share fill and stroke.
        return getGeometryColorService().getEdgeFillColor(getEdgeData().getLayer());
    }

    @Override
    public String getStorkeColor() {
        return getGeometryColorService().getEdgeStrokeColor(getEdgeData().getLayer());
    }

    @Override
    public String getType() {
        return EDGE_3D_TYPE;
    }

    @Override
    public String getLabel() {
        return "";
    }

}
