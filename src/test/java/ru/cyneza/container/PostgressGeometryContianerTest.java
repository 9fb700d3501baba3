/*
 * Integration tests for the PostGIS-backed geometry container against a live database, whose URL
 * and credentials come from system properties. Each test recreates its own table and builds a
 * container over it through the builder. Often it builds a second container on the same table, so
 * the data has to be read back from the database. The transactional test goes through save points,
 * rollback and commit, then counts rows with plain SQL.
 */
package ru.cyneza.container;

import static org.junit.Assert.assertEquals;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import ru.cyneza.container.builder.DatabaseDataSource;
import ru.cyneza.container.builder.PostgressGeometryContainerBuilder;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.impl.JtsGeometryKeeper;
import ru.cyneza.geo.geom.impl.JtsKeeperFactory;

/**
 * PostGIS (-Dgeo.db.url, -Dgeo.db.user, -Dgeo.db.password) with the legacy functions and g_seq that
 * .ci/services installs; tables libs_geom_*.
 */
public class PostgressGeometryContianerTest {

    private final GeometryFactory gf = new GeometryFactory();
    private DataSource dataSource;
    private JdbcTemplate jdbc;

    @Before
    public void setUp() throws Exception {
        // Loads the PostGIS driver wrapper, so the rewritten jdbc:postgresql_postGIS: URL below
        // finds a driver.
        Class.forName("org.postgis.DriverWrapper");
        String url = System.getProperty("geo.db.url", "jdbc:postgresql://localhost:5432/geo");
        // the PostGIS driver wrapper makes find_extent's box2d come back as PGbox2d
        dataSource = new DriverManagerDataSource(url.replace("jdbc:postgresql:", "jdbc:postgresql_postGIS:"),
                System.getProperty("geo.db.user", "geo"), System.getProperty("geo.db.password", "geo"));
        jdbc = new JdbcTemplate(dataSource);
    }

    /**
     * Drops and recreates the table with an id key and a geometry column of SRID 3395, so each run
     * starts empty; it returns the name so the call can be passed straight to container().
     */
    private String table(String table) {
        jdbc.execute("drop table if exists " + table);
        jdbc.execute("create table " + table + " (id bigint primary key, geom geometry(Geometry, 3395))");
        return table;
    }

    private PostgressGeometryContianer container(String table, boolean transactional) throws Exception {
        return container(table, transactional, "id");
    }

    /**
     * The database name from current_database() is passed to the builder; key names the primary
     * key column, which is "id" unless a test says otherwise.
     */
    private PostgressGeometryContianer container(String table, boolean transactional, String key) throws Exception {
        return new PostgressGeometryContainerBuilder(new DatabaseDataSource(dataSource, transactional), new JtsKeeperFactory())
                .setTableName(table).setPrimaryKeyColumn(key)
                .setTableDatabase(jdbc.queryForObject("select current_database()", String.class)).build();
    }

    private Geometry<?> point(double x, double y) {
        return new JtsGeometryKeeper(gf.createPoint(new Coordinate(x, y)));
    }

    @Test
    public void savesAndFindsGeometriesByEnvelope() throws Exception {
        PostgressGeometryContianer container = container(table("libs_geom_query"), false);
        Geometry<?> near = point(100, 100);
        container.addGeometry(near);
        container.addGeometry(point(5000, 5000));
        // Envelope takes x1, x2, y1, y2, so the full extent spans x and y from 100 to 5000, the
        // bounds of the two points.
        assertEquals(new Envelope(100, 5000, 100, 5000), container.getFullExtent());

        PostgressGeometryContianer reopened = container("libs_geom_query", false);
        // The box from 50 to 150 on both axes holds (100, 100) but not (5000, 5000), so exactly
        // one geometry comes back.
        List<Geometry<?>> found = reopened.query(new Envelope(50, 150, 50, 150));
        assertEquals(1, found.size());
        assertEquals(near.getId(), found.get(0).getId());
        // The geometry read back carries the SRID of the column.
        assertEquals(3395, found.get(0).getJtsGeometry().getSRID());
    }

    @Test
    public void listsEveryRowOnceAfterAnEnvelopeQuery() throws Exception {
        PostgressGeometryContianer container = container(table("libs_geom_all"), false);
        container.addGeometry(point(100, 100));
        container.addGeometry(point(5000, 5000));

        PostgressGeometryContianer reopened = container("libs_geom_all", false);
        assertEquals(1, reopened.query(new Envelope(50, 150, 50, 150)).size());
        // After the query has loaded one row, getGeometries still returns both rows, with none
        // missing or doubled.
        assertEquals(2, reopened.getGeometries().size());
    }

    @Test
    public void findsGeometryByConfiguredKeyColumn() throws Exception {
        jdbc.execute("drop table if exists libs_geom_gid");
        // Built by hand because the key column here is gid, which table() does not create.
        jdbc.execute("create table libs_geom_gid (gid bigint primary key, geom geometry(Geometry, 3395))");
        Geometry<?> house = point(100, 100);
        container("libs_geom_gid", false, "gid").addGeometry(house);

        // A second container looks the geometry up by its id through the gid column.
        Geometry<?> found = container("libs_geom_gid", false, "gid").findById(house.getId());
        assertEquals(100, found.getJtsGeometry().getCoordinate().x, 0);
    }

    @Test
    public void transactionalContainerRollsBackToLastSavePoint() throws Exception {
        PostgressGeometryContianer container = container(table("libs_geom_tx"), true);
        // The first save point is taken before any change and the second after the first point;
        // rollBack returns to the latest one.
        container.createSavePoint();
        container.addGeometry(point(100, 100));
        container.createSavePoint();
        container.addGeometry(point(200, 200));
        assertEquals(2, container.query(new Envelope(0, 300, 0, 300)).size());

        container.rollBack();
        // Rolling back used up the second save point, leaving only the first.
        assertEquals(1, container.savePointsCount());
        List<Geometry<?>> left = container.query(new Envelope(0, 300, 0, 300));
        assertEquals(1, left.size());
        assertEquals(100, left.get(0).getJtsGeometry().getCoordinate().x, 0);

        container.commitChanges();
        // The table was empty when it was created, so a count of one after commit means only the
        // point at x 100 reached the database.
        assertEquals(1, jdbc.queryForInt("select count(*) from libs_geom_tx"));
    }
}
