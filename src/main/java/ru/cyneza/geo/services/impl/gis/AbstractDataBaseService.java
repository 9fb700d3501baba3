/*
 * Shared JDBC helpers for PostGIS-backed services. They create a table with a sequence-backed id
 * and a 2D geometry column named "location", drop such a table along with its geometry_columns
 * row, and check whether a table exists in the public schema. Envelopes are turned into polygons
 * tagged with the shared SRID. Subclasses reach the database through getJdbcTemplate().
 */
package ru.cyneza.geo.services.impl.gis;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Polygon;

import org.postgis.jts.JtsGeometry;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.cyneza.geo.utils.GisUtils;

public abstract class AbstractDataBaseService {

    protected final static String DEFAULT_SCHEMA_NAME = "public";
    /**
     * Spatial reference id applied to every geometry column created here and to every geometry the
     * services build.
     */
    protected final static short SRID = 3395;
    private final JdbcTemplate jdbcTemplate;

    protected AbstractDataBaseService(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    protected void createTable(String tableName, String type) {
        // The id default draws from the sequence 'g_seq', so that sequence must already exist or
        // the insert defaults fail.
        String cretaeTableSql = "create table " + tableName + "(id int primary key DEFAULT nextval('g_seq'))";
        getJdbcTemplate().update(cretaeTableSql);

        // PostGIS AddGeometryColumn adds the "location" column with SRID and type, in 2
        // dimensions, and registers it in geometry_columns. The table must therefore be created
        // first.
        String addGeomSql = "select AddGeometryColumn('" + tableName + "','location'," + SRID + ",'" + type + "',2)";
        getJdbcTemplate().execute(addGeomSql);
    }

    protected void dropTable(String tableName) {
        String sql = "drop table " + tableName;
        getJdbcTemplate().update(sql);
        // Removes the table's geometry_columns entry for "location", which dropping the table
        // alone leaves behind.
        getJdbcTemplate().update("delete from geometry_columns where f_table_name=? and f_geometry_column='location'", tableName);
    }

    protected boolean isTableExists(String tableName) {
        String sql = "select count(*) from pg_tables" +
                " where schemaname = ? " +
                " and tablename = ? ";
        // Counts matching rows in pg_tables, limited to the "public" schema, so a table of that
        // name in another schema reports false.
        return getJdbcTemplate().queryForInt(sql, DEFAULT_SCHEMA_NAME, tableName) != 0;
    }


    /**
     * Converts query bounds into a PostGIS geometry parameter: a polygon covering the envelope,
     * tagged with SRID, then wrapped for JDBC.
     */
    protected JtsGeometry asPgGeom(Envelope bounds) {
        Polygon boundaries = GisUtils.createPolygon(bounds);
        boundaries.setSRID(SRID);
        return new JtsGeometry(boundaries);
    }

    protected JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }
}
