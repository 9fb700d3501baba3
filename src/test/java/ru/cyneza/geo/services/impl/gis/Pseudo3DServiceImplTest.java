/*
 * Tests two GIS services against a PostGIS database and a GisServersStub that serves layer styles
 * from a temporary data folder. setUp creates a buildings table with two rectangles, maps that
 * table to a style named buildings with a grey fill, and starts the stub. tearDown stops the stub
 * and drops the buildings, roads and road-buffer tables. One test builds the pseudo-3D layer for
 * an owner id and counts its bottom and roof rows; the other creates a roads table and checks the
 * area of the buffer the GIS service makes.
 */
package ru.cyneza.geo.services.impl.gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Envelope;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.impl.GeoserverApiRestServiceImpl;
import ru.cyneza.geo.services.impl.GisServiceImpl;
import ru.cyneza.geo.services.impl.gis.parameter.Geometry3DParameterFactoryImpl;
import ru.cyneza.geo.spatial.impl.SpatialContainerImpl;
import ru.cyneza.geo.spatial.impl.SpatialQueryBuilderImpl;
import ru.cyneza.gisServersStub.GisServersStub;

/**
 * The GIS services over PostGIS: the pseudo-3D layer is made from two buildings, coloured by their
 * GeoServer style (the stand-in), and a road line gets its buffer.
 */
public class Pseudo3DServiceImplTest {

    private static final String BUILDINGS = "g_990_test_buildings";
    private static final String ROADS = "g_991_test_roads";
    /**
     * Owner id under which pseudo-3D rows are written, then counted and deleted.
     */
    private static final long OWNER = 990L;

    private BasicDataSource dataSource;
    private JdbcTemplate jdbc;
    private File dataDir;
    private GisServersStub servers;

    @Before
    public void setUp() throws Exception {
        dataSource = new BasicDataSource();
        dataSource.setDriverClassName("org.postgresql.Driver");
        dataSource.setUrl(System.getProperty("geo.db.url", "jdbc:postgresql://localhost:5432/geo"));
        dataSource.setUsername(System.getProperty("geo.db.user", "geo"));
        dataSource.setPassword(System.getProperty("geo.db.password", "geo"));
        jdbc = new JdbcTemplate(dataSource);
        // Tables left by an earlier failed run are dropped, including a buffer table a road test
        // may have created.
        for (String table : new String[] {BUILDINGS, ROADS, ROADS + "_buffer"}) {
            jdbc.execute("drop table if exists " + table);
        }
        jdbc.execute("create table " + BUILDINGS + " (id int primary key, geoobjectid bigint, labelstring varchar(255))");
        jdbc.execute("select AddGeometryColumn('" + BUILDINGS + "', 'location', 3395, 'POLYGON', 2)");
        // The two rectangles are 20 by 10 and 10 by 10, apart from each other, with no geoobject
        // id.
        jdbc.update("insert into " + BUILDINGS + " values (1, null, '1', st_geomfromtext('POLYGON((0 0, 20 0, 20 10, 0 10, 0 0))', 3395))");
        jdbc.update("insert into " + BUILDINGS + " values (2, null, '2', st_geomfromtext('POLYGON((40 0, 50 0, 50 10, 40 10, 40 0))', 3395))");

        dataDir = Files.createTempDirectory("gis").toFile();
        // Links the buildings table to the style file written next, which gives every polygon the
        // same fill and stroke.
        FileUtils.writeStringToFile(new File(dataDir, "layers.properties"), BUILDINGS + "=buildings");
        FileUtils.writeStringToFile(new File(dataDir, "styles/buildings.sld"),
                "<StyledLayerDescriptor xmlns=\"http://www.opengis.net/sld\"><NamedLayer><UserStyle><FeatureTypeStyle><Rule>"
                + "<PolygonSymbolizer><Fill><CssParameter name=\"fill\">#808080</CssParameter></Fill>"
                + "<Stroke><CssParameter name=\"stroke\">#000000</CssParameter></Stroke></PolygonSymbolizer>"
                + "</Rule></FeatureTypeStyle></UserStyle></NamedLayer></StyledLayerDescriptor>");
        // Port 0 lets the stub choose a free port, and the tests build their URLs from getPort.
        servers = new GisServersStub(dataDir, 0);
        servers.start();
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
        FileUtils.deleteDirectory(dataDir);
        for (String table : new String[] {BUILDINGS, ROADS, ROADS + "_buffer"}) {
            jdbc.execute("drop table if exists " + table);
        }
        dataSource.close();
    }

    @Test
    public void makesPseudo3DLayerOfBuildings() {
        GeometryColorService colors = new GeometryColorService(
                new GeoserverApiRestServiceImpl("http://localhost:" + servers.getPort() + "/geoserver"));
        Pseudo3DDataBaseService database = new Pseudo3DDataBaseServiceSchemeV1(jdbc, new Edge2DFactoryImpl(),
                "g_001_pseudo3d_sorted", new String[] {BUILDINGS});

        // The JTS envelope takes minX, maxX, minY, maxY, so -100..100 on both axes covers both
        // buildings.
        assertTrue(new Pseudo3DServiceImpl(database, new Geometry3DParameterFactoryImpl(OWNER, colors), OWNER,
                new Envelope(-100, 100, -100, 100), 45f).create3DLayers());

        // Each building gives one bottom row and one roof row.
        assertEquals(2, jdbc.queryForInt("select count(*) from g_001_pseudo3d where owner_geoobject_id = ? and type = 'bottom'", OWNER));
        assertEquals(2, jdbc.queryForInt("select count(*) from g_001_pseudo3d where owner_geoobject_id = ? and type = 'roof'", OWNER));
        // Both roofs take the single fill of the shared style, so only one distinct colour
        // appears.
        assertEquals(1, jdbc.queryForInt("select count(distinct fill_color) from g_001_pseudo3d where owner_geoobject_id = ? and type = 'roof'", OWNER));
        // tearDown does not drop the shared pseudo-3D table, so this owner's rows are removed
        // here.
        jdbc.update("delete from g_001_pseudo3d where owner_geoobject_id = ?", OWNER);
    }

    @Test
    public void buffersRoad() {
        jdbc.execute("create table " + ROADS + " (id int primary key, width double precision, labelstring varchar(255))");
        jdbc.execute("select AddGeometryColumn('" + ROADS + "', 'location', 3395, 'LINESTRING', 2)");
        // A 100-unit line with width 5.
        jdbc.update("insert into " + ROADS + " values (1, 5, 'road', st_geomfromtext('LINESTRING(0 0, 100 0)', 3395))");
        PortalConstants constants = new PortalConstants();
        // The spatial service URL points at the stub's spatial endpoint.
        constants.setWebServices(Collections.singletonMap("spatialService", "http://localhost:" + servers.getPort() + "/spatial"));
        SpatialContainerImpl spatial = new SpatialContainerImpl(dataSource, constants,
                new SpatialQueryBuilderImpl(new String[0], new String[0]), new String[0], new String[0]);

        assertTrue(new GisServiceImpl(dataSource, null, null, spatial, new DataSourceTransactionManager(dataSource),
                "g_001_pseudo3d_sorted", new String[] {ROADS}, new String[0], new String[0]).createRoads());

        // One road gives one buffer row.
        assertEquals(1, jdbc.queryForInt("select count(*) from " + ROADS + "_buffer"));
        double area = ((Number) jdbc.queryForObject("select st_area(location) from " + ROADS + "_buffer", Double.class)).doubleValue();
        // With radius 5 the buffer is a 100 by 10 strip plus two half-disc ends that make one
        // circle: 1000 + 78.5 is about 1078.5, with 1 unit allowed either way.
        assertEquals(100 * 10 + Math.PI * 25, area, 1);
    }
}
