/*
 * Builds the stored parameters from a 3D edge, tagging each with the owner id and color service
 * fixed at construction. Bottom and roof reuse the edge's 2D geometry, and the roof carries its
 * shift as offsets. The face polygon and the three ribs are built from the edge's original and
 * translated end points. Every method casts the 2D edge's user data to EdgeData, so that user data
 * must be an EdgeData.
 */
package ru.cyneza.geo.services.impl.gis.parameter;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import ru.cyneza.geo.geom.pseudo3d.Edge3D;
import ru.cyneza.geo.services.impl.gis.EdgeData;
import ru.cyneza.geo.services.impl.gis.GeometryColorService;
import ru.cyneza.geo.utils.GisUtils;

public class Geometry3DParameterFactoryImpl implements Geometry3DParameterFactory {

    private final GeometryColorService geometryColorService;
    private final long ownerGeoObjectId;

    public Geometry3DParameterFactoryImpl(final long ownerGeoObjectId,
                                          final GeometryColorService geometryColorService) {
        this.geometryColorService = geometryColorService;
        this.ownerGeoObjectId = ownerGeoObjectId;
    }

    @Override
    public Geometry3DParameter getBottomParameter(final Edge3D edge) {
        // The bottom keeps the 2D source geometry as it is, with no offsets.
        final Geometry geometry = edge.getEdge2D().getJTSGeometry();
        final EdgeData edgeData = (EdgeData) edge.getEdge2D().getUserData();

        return new Geometry3DParameterBottom(this.ownerGeoObjectId, this.geometryColorService, edgeData, geometry);
    }

    @Override
    public Geometry3DParameter getRoofParameter(final Edge3D edge, final double roofShiftX, final double roofShiftY) {
        // Same 2D geometry as the bottom; the roof shift becomes the offsets and is applied only
        // when getShiftGeometry() is called.
        final Geometry geometry = edge.getEdge2D().getJTSGeometry();
        final EdgeData edgeData = (EdgeData) edge.getEdge2D().getUserData();

        return new Geometry3DParameterRoof(this.ownerGeoObjectId, this.geometryColorService, edgeData, geometry, roofShiftX, roofShiftY);
    }

    @Override
    public Geometry3DParameter getParameter(final Edge3D edge, final double offsetX, final double offsetY) {
        final EdgeData edgeData = (EdgeData) edge.getEdge2D().getUserData();
        // Closed ring: start, end, translated end, translated start, and back to start, since a
        // polygon ring must end on its first point. An edge (0,0)-(4,0) with translated ends (0,3)
        // and (4,3) gives (0,0), (4,0), (4,3), (0,3), (0,0).
        final Geometry poly = GisUtils.createPolygon(
                new Coordinate(edge.getX1(), edge.getY1()),
                new Coordinate(edge.getX2(), edge.getY2()),
                new Coordinate(edge.getX2Translated(), edge.getY2Translated()),
                new Coordinate(edge.getX1Translated(), edge.getY1Translated()),
                new Coordinate(edge.getX1(), edge.getY1())
        );

        return new Geometry3DParameterDefault(this.ownerGeoObjectId, this.geometryColorService, edgeData, poly, offsetX, offsetY);
    }

    @Override
    public Geometry3DParameter getBottomRibParameter(final Edge3D edge, final double offsetX, final double offsetY) {
        final EdgeData edgeData = (EdgeData) edge.getEdge2D().getUserData();
        // The base rib is the untranslated edge from start to end.
        final Geometry geometry = GisUtils.getGeometryFactory().createLineString(
                new Coordinate[]{
                        new Coordinate(edge.getX1(), edge.getY1()),
                        new Coordinate(edge.getX2(), edge.getY2())
                });

        return new Geometry3DParameterRibBottom(this.ownerGeoObjectId, this.geometryColorService, edgeData, geometry, offsetX, offsetY);
    }


    @Override
    public Geometry3DParameter getFirstRibParameter(final Edge3D edge, final double offsetX, final double offsetY) {
        final EdgeData edgeData = (EdgeData) edge.getEdge2D().getUserData();
        // Rib at the start point, joining it to its translated position; with the example above,
        // it runs from (0,0) to (0,3).
        final Geometry geometry = GisUtils.getGeometryFactory().createLineString(
                new Coordinate[]{
                        new Coordinate(edge.getX1(), edge.getY1()),
                        new Coordinate(edge.getX1Translated(), edge.getY1Translated())
                });

        return new Geometry3DParameterLastOrFirstRib(this.ownerGeoObjectId, this.geometryColorService, edgeData, geometry, offsetX, offsetY);
    }

    @Override
    public Geometry3DParameter getLastRibParameter(final Edge3D edge, final double offsetX, final double offsetY) {
        final EdgeData edgeData = (EdgeData) edge.getEdge2D().getUserData();
        // Rib at the end point; with the example above, it runs from (4,0) to (4,3). Both end ribs
        // share one parameter class and type.
        final Geometry geometry = GisUtils.getGeometryFactory().createLineString(
                new Coordinate[]{
                        new Coordinate(edge.getX2(), edge.getY2()),
                        new Coordinate(edge.getX2Translated(), edge.getY2Translated())
                });

        return new Geometry3DParameterLastOrFirstRib(this.ownerGeoObjectId, this.geometryColorService, edgeData, geometry, offsetX, offsetY);
    }

}
