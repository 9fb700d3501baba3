/*
 * Turns one 3D edge into the shapes the builder saves: a bottom footprint, a roof moved by the
 * given shift, a side face, and a base rib and two end ribs, the last four taking x/y offsets.
 */
package ru.cyneza.geo.services.impl.gis.parameter;

import ru.cyneza.geo.geom.pseudo3d.Edge3D;

public interface Geometry3DParameterFactory {
    public Geometry3DParameter getBottomParameter(Edge3D edge3D);

    public Geometry3DParameter getRoofParameter(Edge3D edge, double roofShiftX, double roofShiftY);

    public Geometry3DParameter getParameter(Edge3D edge, double offsetX, double offsetY);

    public Geometry3DParameter getBottomRibParameter(Edge3D edge, double offsetX, double offsetY);

    public Geometry3DParameter getFirstRibParameter(Edge3D edge, double offsetX, double offsetY);

    public Geometry3DParameter getLastRibParameter(Edge3D edge, double offsetX, double offsetY);
}
