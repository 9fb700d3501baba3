/*
 * Read-only view of one stored pseudo-3D shape: owner and source ids, its geometry before and
 * after shifting by its offsets, colors, type name and label.
 */
package ru.cyneza.geo.services.impl.gis.parameter;

import com.vividsolutions.jts.geom.Geometry;

public interface Geometry3DParameter {
    public long getOwnerGeoObjectId();

    public long getGeometryId();

    public Long getGeoObjectId();

    public Geometry getGeometry();

    public Geometry getShiftGeometry();

    public double getOffsetX();

    public double getOffsetY();

    public String getFillColor();

    public String getStorkeColor();

    public String getType();

    public String getLabel();
}
