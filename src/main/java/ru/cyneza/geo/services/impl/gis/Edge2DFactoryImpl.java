/*
 * Builds Edge2D arrays from PostGIS binary geometry: one reused JtsBinaryParser decodes the bytes
 * into a JTS Geometry, and Pseudo3DUtils.generateEdges turns that geometry into edges.
 */
package ru.cyneza.geo.services.impl.gis;

import com.vividsolutions.jts.geom.Geometry;

import org.postgis.jts.JtsBinaryParser;

import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.geo.geom.pseudo3d.Pseudo3DUtils;

public class Edge2DFactoryImpl implements Edge2DFactory {

    private final JtsBinaryParser jtsBinaryParser;

    public Edge2DFactoryImpl() {
        jtsBinaryParser = new JtsBinaryParser();
    }

    @Override
    public Edge2D[] create(byte[] location) {
        try {
            Geometry geometry = jtsBinaryParser.parse(location);
            return Pseudo3DUtils.generateEdges(geometry);
        } catch (Exception e) {
            throw new UnsupportedOperationException("Unable create Edge2D", e);
        }
    }
}
