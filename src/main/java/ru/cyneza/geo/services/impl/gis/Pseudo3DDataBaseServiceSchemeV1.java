/*
 * Supplies the per-layer query for a schema where each layer table holds the location and label
 * itself and the height comes from the geoobject table.
 */
package ru.cyneza.geo.services.impl.gis;

import org.springframework.jdbc.core.JdbcTemplate;

public class Pseudo3DDataBaseServiceSchemeV1 extends AbstractPseudo3DDataBaseService {
    public Pseudo3DDataBaseServiceSchemeV1(JdbcTemplate jdbcTemplate, Edge2DFactory edge2dFactory, String pseudo3DSortedView, String[] pseudo3DLayers) {
        super(jdbcTemplate, edge2dFactory, pseudo3DSortedView, pseudo3DLayers);
    }

    @Override
    protected String getSql(String layerName) {
        // The left join keeps layer rows with no matching geo object, and their height is then
        // null. The layer name fills both the quoted code column and the FROM clause, and the one
        // ? placeholder is the geometry that location must intersect.
        return new StringBuffer("select a.id as id, a.geoobjectid as geoobjectid, asBinary(a.location) as location,")
                .append("b.objectheight as height, a.labelstring as labelstring, '")
                .append(layerName)
                .append("' as code ")
                .append(" from ")
                .append(layerName)
                .append(" as a left join geoobject as b on a.geoobjectid=b.id where intersects(location, ?)")
                .toString();
    }
}
