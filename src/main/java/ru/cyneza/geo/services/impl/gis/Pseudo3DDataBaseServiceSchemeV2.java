package ru.cyneza.geo.services.impl.gis;

import org.springframework.jdbc.core.JdbcTemplate;

public class Pseudo3DDataBaseServiceSchemeV2 extends AbstractPseudo3DDataBaseService {
    public Pseudo3DDataBaseServiceSchemeV2(JdbcTemplate jdbcTemplate, Edge2DFactory edge2dFactory, String pseudo3dSortedView, String[] pseudo3dLayers) {
        super(jdbcTemplate, edge2dFactory, pseudo3dSortedView, pseudo3dLayers);
    }

    /**
     * The layer name is pasted into the SQL as the source relation. The joins pull the geometry,
     * its layer and the owning geo object by infrastructure id; the bounds are the one parameter.
     */
    @Override
    protected String getSql(String layerName) {
        return new StringBuffer("select p.geometry_id as id, go.id as geoobjectid, asBinary(g.geometry) as location, ")
                .append(" p.height as height, go.building_number as labelstring, l.code as code ")
                .append(" from ")
                .append(layerName)
                .append(" as p ")
                .append(" join geometries as g on g.id = p.geometry_id ")
                .append(" join Layer as l on l.id = g.layer_id ")
                .append(" join geoobject as go on go.infrastructure_id = p.infrastructure_id ")
                .append(" where intersects(g.geometry, ?)")
                .toString();
    }
}
