/*
 * Stores and reads pseudo-3D geometry in the g_001_pseudo3d table. buildDataBaseScheme creates the
 * table if it is missing, then always recreates the id-sorted view named by the constructor and
 * registers it in geometry_columns. get2DGeometry runs the subclass's per-layer SQL against a
 * bounding polygon and turns each returned geometry into Edge2D arrays through the injected
 * factory. Each edge is tagged with an EdgeData built from its row. save3DGeometry writes one
 * shifted geometry with its colours and ids, and clearByGeoObjectId deletes all rows of one owner.
 */
package ru.cyneza.geo.services.impl.gis;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.postgis.jts.JtsGeometry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.geo.services.impl.gis.parameter.Geometry3DParameter;

public abstract class AbstractPseudo3DDataBaseService extends AbstractDataBaseService implements Pseudo3DDataBaseService {
    private final static Logger LOGGER = LoggerFactory.getLogger(AbstractPseudo3DDataBaseService.class);
    private final static String PSEUDO_3D_TABLE = "g_001_pseudo3d";
    private final static String GEOMETRY_TYPE = "GEOMETRY";

    /**
     * The eight placeholders follow this column order. The argument order in save3DGeometry must
     * match it.
     */
    private final static String PSEUDO_3D_INSERT_SQL = "insert into g_001_pseudo3d (location, fill_color, stroke_color, type, geometry_id, geoobjectid, labelstring, owner_geoobject_id) values(?,?,?,?,?,?,?,?)";
    private final String pseudo3DSortedView;
    /**
     * Layer names are queried in this array order, which also sets the order of the combined
     * result.
     */
    private final List<String> pseudo3DLayers;
    private final Edge2DFactory edge2dFactory;


    public AbstractPseudo3DDataBaseService(JdbcTemplate jdbcTemplate,
                                           Edge2DFactory edge2dFactory,
                                           String pseudo3DSortedView,
                                           String[] pseudo3DLayers) {
        super(jdbcTemplate);
        this.edge2dFactory = edge2dFactory;
        this.pseudo3DSortedView = pseudo3DSortedView;
        this.pseudo3DLayers = Arrays.asList(pseudo3DLayers);
    }

    @Override
    public void buildDataBaseScheme() {
        LOGGER.info("Generate data base scheme");
        // Creates the table only once; the view below is rebuilt on every call.
        if (!isTableExists(PSEUDO_3D_TABLE)) {
            createTable();
        }
        updateViews();
    }

    @Override
    public void clearByGeoObjectId(long ownerGeoObjectId) {
        getJdbcTemplate().update(String.format("delete from %s where owner_geoobject_id=?", PSEUDO_3D_TABLE), ownerGeoObjectId);
    }

    private void createTable() {
        super.createTable(PSEUDO_3D_TABLE, GEOMETRY_TYPE);
        // Adds the attribute columns that PSEUDO_3D_INSERT_SQL fills after the base table with id
        // and location exists. Owner id is bigint, while the other ids are int.
        getJdbcTemplate().update("alter table g_001_pseudo3d add geometry_id int");
        getJdbcTemplate().update("alter table g_001_pseudo3d add geoobjectid int");
        getJdbcTemplate().update("alter table g_001_pseudo3d add fill_color varchar(255)");
        getJdbcTemplate().update("alter table g_001_pseudo3d add stroke_color varchar(255)");
        getJdbcTemplate().update("alter table g_001_pseudo3d add labelstring varchar(255)");
        getJdbcTemplate().update("alter table g_001_pseudo3d add type varchar(255)");
        getJdbcTemplate().update("alter table g_001_pseudo3d add owner_geoobject_id bigint");
    }

    private void updateViews() {

        // Drops and recreates the view so that it picks up the table's current columns, with rows
        // ordered by ascending id.
        getJdbcTemplate().update("drop view IF EXISTS " + pseudo3DSortedView);
        getJdbcTemplate().update(
                  "create OR REPLACE view " + pseudo3DSortedView + " as select * "
                + "from " + PSEUDO_3D_TABLE + " order by id asc");
        // Deletes before inserting, so repeated calls leave exactly one geometry_columns row for
        // the view. The row is registered as a 2-dimensional GEOMETRY in SRID with column
        // "location".
        getJdbcTemplate().update("delete from geometry_columns where f_table_schema=? and f_table_name=?", DEFAULT_SCHEMA_NAME, pseudo3DSortedView);
        getJdbcTemplate().update("INSERT INTO geometry_columns(f_table_catalog, f_table_schema, f_table_name, f_geometry_column, coord_dimension, srid, type) VALUES (?,?,?,?,?,?,?)",
                "", DEFAULT_SCHEMA_NAME, pseudo3DSortedView, "location", 2, SRID, GEOMETRY_TYPE);
    }


    @Override
    public List<Edge2D[]> get2DGeometry(Envelope bounds) {
        List<Edge2D[]> result = new LinkedList<Edge2D[]>();
        JtsGeometry geoRestriction = asPgGeom(bounds);

        for (final String layerName : pseudo3DLayers) {
            LOGGER.info("Loading geometry of " + layerName + "...");
            // The subclass SQL must take the bounding polygon as its only parameter and return id,
            // location (as bytes), geoobjectid, labelstring, height and code.
            List geometry = getJdbcTemplate().query(getSql(layerName),
                    new Object[]{geoRestriction},
                    new RowMapper() {
                        @Override
                        public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                            // One row can expand into several edges. Every edge gets its own
                            // EdgeData holding the same row values.
                            Edge2D[] generatedEdges = edge2dFactory.create((byte[]) rs.getObject("location"));
                            for (int i = 0; i < generatedEdges.length; i++) {
                                long geometryId = rs.getLong("id");
                                Long geoObejctId = rs.getLong("geoobjectid");
                                // getLong returns 0 for SQL NULL, so wasNull is checked right
                                // after it to keep a missing geo object id as null instead of 0.
                                if (rs.wasNull()) {
                                    geoObejctId = null;
                                }
                                String labelString = rs.getString("labelstring");
                                // A NULL height stays null here. EdgeData then substitutes its
                                // default.
                                Double height = (Double) rs.getObject("height");
                                String layer = (String) rs.getObject("code");


                                EdgeData edgeData = new EdgeData(geoObejctId, geometryId, height, labelString, layer);
                                generatedEdges[i].setUserData(edgeData);
                            }
                            return generatedEdges;
                        }
                    });

            // A row that produced no edges still adds an empty array to the result.
            result.addAll(geometry);
        }


        return result;
    }

    @Override
    public void save3DGeometry(Geometry3DParameter parameterObject) {
        Geometry toSave;
        try {
            // Writing to WKB and reading back yields a new Geometry, so setting the SRID below
            // does not alter the parameter's geometry. JTS's default WKBWriter writes 2
            // dimensions, which drops any Z values.
            toSave = new WKBReader().read(new WKBWriter().write(parameterObject.getShiftGeometry()));
        } catch (ParseException e) {
            // A parse failure on bytes just written is wrapped unchecked, so callers need no
            // ParseException handling.
            throw new RuntimeException(e);
        }

        toSave.setSRID(SRID);
        JtsGeometry pgGeomToSave = new JtsGeometry(toSave);
        getJdbcTemplate().update(PSEUDO_3D_INSERT_SQL,
                pgGeomToSave, parameterObject.getFillColor(), parameterObject.getStorkeColor(),
                parameterObject.getType(), parameterObject.getGeometryId(), parameterObject.getGeoObjectId(),
                parameterObject.getLabel(), parameterObject.getOwnerGeoObjectId());
    }

    /**
     * Returns the SQL for one layer name. Its parameter and columns must match what get2DGeometry
     * binds and reads.
     */
    protected abstract String getSql(String layerName);


}
