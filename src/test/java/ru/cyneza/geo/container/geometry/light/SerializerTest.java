/*
 * Writes data with Serializer and reads it back, using passwords built by PasswordGenerator from a
 * seed and a length of 8. The first test writes the flat per-layer layout and checks that a
 * password from another seed cannot open it; the second checks that a Serializer with compression
 * reads back its own file. The last test saves two polygons with SerializeGeometryStorage, runs
 * LightGeometryStorage's main in a child JVM inside the temporary folder, and reads the converted
 * file with LightGeometryStorage.
 */
package ru.cyneza.geo.container.geometry.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.cryptography.PasswordGenerator;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.container.geometry.serialize.SerializeGeometryStorage;
import ru.cyneza.geo.render.geom.Polygon;

public class SerializerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The layout LightGeometryStorage writes: per layer id a list of flat geometries (type, id,
     * WKB, ...), protected by the password generated from the storage's seed.
     */
    @Test
    public void geometryFileReadsBackOnlyWithTheGeneratedPassword() throws Exception {
        Geometry square = new WKTReader().read("POLYGON ((0 0, 0 10, 10 10, 10 0, 0 0))");
        Map<Long, List<Object[]>> layers = new HashMap<Long, List<Object[]>>();
        layers.put(7L, new ArrayList<Object[]>());
        // Index 1 holds the id, 2 the WKB of the square and 5 the label; these are the positions
        // read back below.
        layers.get(7L).add(new Object[] { 3, 42L, new WKBWriter().write(square), 5.0, 5.0, "house", 420L, 1L });
        String file = new File(folder.getRoot(), "gis.geometry.bin").getPath();

        new Serializer(false).serialize(file, layers, new PasswordGenerator().generate(7385965, 8));

        Map<Long, List<Object[]>> read = (Map<Long, List<Object[]>>) new Serializer(false).deSerialize(file,
                new PasswordGenerator().generate(7385965, 8));
        Object[] flat = read.get(7L).get(0);
        // Read through Number, so the check holds whichever numeric type the deserialized id comes
        // back as.
        assertEquals(42L, ((Number) flat[1]).longValue());
        assertEquals("house", flat[5]);
        // equalsExact compares every coordinate exactly, so the WKB bytes must survive the round
        // trip unchanged.
        assertTrue(square.equalsExact(new WKBReader().read((byte[]) flat[2])));

        try {
            // A different seed gives a different password; any RuntimeException from reading
            // counts as the file refusing to open.
            new Serializer(false).deSerialize(file, new PasswordGenerator().generate(3467453, 8));
            fail("another password must not open the geometry file");
        } catch (RuntimeException expected) {
            // the cipher or the reader rejects the data
        }
    }

    /** A Serializer made with compression on reads back the file it wrote. */
    @Test
    public void compressedFileReadsBack() throws Exception {
        String file = new File(folder.getRoot(), "compressed.bin").getPath();
        new Serializer().serialize(file, "house", "secret");
        assertEquals("house", new Serializer().deSerialize(file, "secret"));
    }

    /**
     * LightGeometryStorage's main, in the working folder, turns var/gis.geometry.bin (of
     * SerializeGeometryStorage, same password) into var/gis.geometry.bin.new of this layout.
     */
    @Test
    public void mainConvertsTheSerializedGeometryFile() throws Exception {
        GeometryFactory gf = new GeometryFactory();
        WKTReader wkt = new WKTReader(gf);
        // The source file is placed at var/gis.geometry.bin inside the temporary folder, the path
        // the child process is run against.
        SerializeGeometryStorage source = new SerializeGeometryStorage(folder.newFolder("var").getPath() + "/gis.geometry.bin");
        source.setPassword(new PasswordGenerator().generate(7385965, 8));
        Polygon house = new Polygon((com.vividsolutions.jts.geom.Polygon) wkt.read("POLYGON ((0 0, 0 10, 10 10, 10 0, 0 0))"));
        house.setId(42);
        Polygon shed = new Polygon((com.vividsolutions.jts.geom.Polygon) wkt.read("POLYGON ((5 5, 5 20, 20 20, 20 5, 5 5))"));
        shed.setId(43);
        source.saveLayerGeometries(7L, java.util.Arrays.<ru.cyneza.geo.geom.Geometry<?>> asList(house, shed));

        // The child JVM runs with the temporary folder as its working directory, opens java.lang
        // for reflection, shares this process's output and must exit with 0.
        assertEquals(0, new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "--add-opens", "java.base/java.lang=ALL-UNNAMED", "-cp",
                DesktopFixture.absoluteClassPath(), LightGeometryStorage.class.getName()).directory(folder.getRoot()).inheritIO().start().waitFor());

        LightGeometryStorage converted = new LightGeometryStorage(new File(folder.getRoot(), "var/gis.geometry.bin.new").getPath());
        converted.setPassword(new PasswordGenerator().generate(7385965, 8));
        // One layer comes out, holding both polygons, and the first still carries id 42.
        assertEquals(1, converted.getAllGeometry().size());
        assertEquals(2, converted.getLayerGeometries(7L).size());
        assertEquals(42L, converted.getLayerGeometries(7L).get(0).getId());
    }
}
