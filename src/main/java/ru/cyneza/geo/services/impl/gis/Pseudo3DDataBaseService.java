/*
 * Storage contract for the pseudo-3D builder: prepare the schema, delete one owner object's rows,
 * store one 3D parameter, and read 2D edge arrays within an envelope.
 */
package ru.cyneza.geo.services.impl.gis;

import com.vividsolutions.jts.geom.Envelope;

import java.util.List;

import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.geo.services.impl.gis.parameter.Geometry3DParameter;

public interface Pseudo3DDataBaseService {
    public void buildDataBaseScheme();

    public void clearByGeoObjectId(long objectId);

    public void save3DGeometry(Geometry3DParameter geometry);

    List<Edge2D[]> get2DGeometry(Envelope bounds);
}
