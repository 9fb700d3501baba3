/*
 * Runs the tile seeding service against a GisServersStub that serves tiles from a temporary
 * folder. seedsClippedTiles makes a PostGIS table holding one square, seeds level 0 of a
 * 32000-unit envelope through a clip rectangle, and checks the single tile written.
 * mainSeedsItsEnvelope starts the service's main in a child JVM with the test's class path,
 * pointed at the stub on a fixed port. It waits until seeding reaches level 1 and then checks the
 * level 0 tiles.
 */
package ru.cyneza.geo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.cyneza.geo.assembler.AssemblerSample;
import ru.cyneza.geo.services.utils.Envelope;
import ru.cyneza.gisServersStub.GisServersStub;

/**
 * Seeding zoom level 0 asks the tile cache (the stand-in, drawing the layer from PostGIS) for the
 * one tile the clip rectangle touches. The main, started as the README starts it against the
 * stand-in on port 8384, seeds its layer over its whole envelope with the sample's shapes.
 */
public class TileCacheAPIServiceTest {

    /**
     * Connection settings come from system properties, with local defaults when they are unset.
     */
    private static JdbcTemplate jdbc(BasicDataSource dataSource) {
        dataSource.setDriverClassName("org.postgresql.Driver");
        dataSource.setUrl(System.getProperty("geo.db.url", "jdbc:postgresql://localhost:5432/geo"));
        dataSource.setUsername(System.getProperty("geo.db.user", "geo"));
        dataSource.setPassword(System.getProperty("geo.db.password", "geo"));
        return new JdbcTemplate(dataSource);
    }

    @Test
    public void seedsClippedTiles() throws Exception {
        BasicDataSource dataSource = new BasicDataSource();
        JdbcTemplate jdbc = jdbc(dataSource);
        // Dropping first lets the test start cleanly after a run that failed before its cleanup.
        jdbc.execute("drop table if exists g_992_test_tiles");
        jdbc.execute("create table g_992_test_tiles (id int primary key)");
        // The geometry column is added with SRID 3395 to match the polygon inserted next.
        jdbc.execute("select AddGeometryColumn('g_992_test_tiles', 'location', 3395, 'POLYGON', 2)");
        // The square spans 0..16000, one quarter of the seeded 0..32000 envelope.
        jdbc.update("insert into g_992_test_tiles values (1, st_geomfromtext('POLYGON((0 0, 16000 0, 16000 16000, 0 16000, 0 0))', 3395))");
        File dataDir = Files.createTempDirectory("tiles").toFile();
        // Port 0 lets the stub pick a free port, which the service URL reads back through getPort.
        GisServersStub servers = new GisServersStub(dataDir, 0);
        servers.start();
        try {
            TileCacheAPIService service = new TileCacheAPIService(
                    "http://localhost:" + servers.getPort() + "/tile-cache-server/tile/gmaps", 256, 125, 2, 1);
            // The clip rectangle 100..200 falls inside a single tile at level 0, so exactly one
            // tile file is expected.
            service.setClipRect(new Envelope(100, 100, 200, 200, 0));

            service.createFullCache(new Envelope(0, 0, 32000, 32000, 0), "geo:g_992_test_tiles", "test", "image/png", 0);

            File[] tiles = new File(dataDir, "tiles/test/0").listFiles();
            assertEquals(1, tiles.length);
            BufferedImage tile = ImageIO.read(tiles[0]);
            // The two pixels sit in opposite off-diagonal quarters of the tile, and the square
            // covers one quarter of the envelope, so they differ only where the polygon was drawn.
            assertNotEquals(tile.getRGB(200, 50), tile.getRGB(50, 200));
        } finally {
            servers.stop();
            FileUtils.deleteDirectory(dataDir);
            jdbc.execute("drop table g_992_test_tiles");
            dataSource.close();
        }
    }

    @Test
    public void mainSeedsItsEnvelope() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        File dataDir = Files.createTempDirectory("tiles").toFile();
        GisServersStub servers = new GisServersStub(dataDir, 8384);
        servers.start();
        // The child JVM uses the current java binary and class path and writes to the test's own
        // output streams.
        Process main = new ProcessBuilder(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), TileCacheAPIService.class.getName())).inheritIO().start();
        try {
            // the main goes on to nine more levels: stopped once it is at level 1
            File levels = new File(dataDir, "tiles/gwcNVKZ/panorams");
            // Polls every 200 ms for up to 600 rounds, about two minutes, until the level 1 folder
            // appears.
            for (int i = 0; i < 600 && !new File(levels, "1").isDirectory(); i++) {
                Thread.sleep(200);
            }
            File[] tiles = new File(levels, "0").listFiles();
            // Level 0 of the main's envelope takes nine tiles.
            assertEquals(9, tiles.length);
            boolean shapes = false;
            for (File tile : tiles) {
                BufferedImage image = ImageIO.read(tile);
                // Walks all 256 by 256 pixels of each tile row by row, with x = p % 256 and y = p
                // / 256, looking for any colour other than white.
                for (int p = 0; p < 256 * 256; p++) {
                    shapes |= image.getRGB(p % 256, p / 256) != Color.WHITE.getRGB();
                }
            }
            assertTrue("a tile shows the sample's shapes", shapes);
        } finally {
            // destroy and waitFor end the child before the stub stops and its folder is deleted.
            main.destroy();
            main.waitFor();
            servers.stop();
            FileUtils.deleteDirectory(dataDir);
        }
    }
}
