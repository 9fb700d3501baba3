/*
 * Writes a one-layer geometry file by hand, runs Simplify.main on it and reads the output back
 * with QtGeometryReader. The stream fields must follow the order the reader expects, one by one. A
 * second test checks that with too few arguments main only prints its usage text.
 */
package ru.pellatec.simplifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.pellatec.qt.GeometryVisiter;
import ru.pellatec.qt.QtGeometryReader;
import ru.pellatec.tiny.stream.DataOutputStream;

public class SimplifyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void simplifiesNearCollinearLineAndKeepsEnds() throws Exception {
        File source = folder.newFile("gis.geometry.bin");
        File dest = new File(folder.getRoot(), "simplified.bin");
        // The inner points stray at most 0.02 from the straight line between the ends at (0,0) and
        // (40,0), so a simplification should drop some of them.
        Coordinate[] line = {new Coordinate(0, 0), new Coordinate(10, 0.01), new Coordinate(20, -0.01),
                new Coordinate(30, 0.02), new Coordinate(40, 0)};

        DataOutputStream out = new DataOutputStream(new FileOutputStream(source), true);
        out.writeInt(1);            // layer count (unversioned container)
        out.writeLong(1L);          // layer id
        out.writeInt(1);            // geometry count
        out.writeInt(2);            // geometry type without trailing fields
        out.writeLong(7L);          // geometry id
        out.writeDouble(null);      // no label point
        out.writeUTF("street");
        out.writeLong(70L);         // geoobject id
        out.writeDouble(null);      // no second point
        out.writeDouble(null);      // no height
        // The line's coordinates come last, after the metadata fields above.
        out.writeGeometry(new GeometryFactory().createLineString(line));
        out.close();

        Simplify.main(new String[] {source.getPath(), dest.getPath(), "1"});

        final List<Geometry> read = new ArrayList<Geometry>();
        QtGeometryReader.convert(dest, new GeometryVisiter() {
            public void visitLayerCount(int count) {
            }

            // The label written as "street" must come through the simplification unchanged.
            public void visitGeometry(Map<Integer, Object> metadata, Geometry geometry) {
                assertEquals("street", metadata.get(QtGeometryReader.LABEL_STRING));
                read.add(geometry);
            }
        });
        // Exactly one geometry is expected, since one was written.
        assertEquals(1, read.size());
        Coordinate[] simplified = read.get(0).getCoordinates();
        // Only a smaller coordinate count is checked, not which points remain.
        assertTrue(simplified.length < line.length);
        // equals2D compares x and y only; the first and last points must still be the original
        // ends.
        assertTrue(simplified[0].equals2D(line[0]));
        assertTrue(simplified[simplified.length - 1].equals2D(line[line.length - 1]));
    }

    @Test
    public void tooFewArgumentsPrintsUsageAndWritesNothing() throws Exception {
        File dest = new File(folder.getRoot(), "out.bin");
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output goes to a buffer with autoflush so the usage text can be read afterwards; the
        // real System.out is kept for restoring.
        System.setOut(new PrintStream(printed, true));
        try {
            Simplify.main(new String[] {"missing.bin", dest.getPath()});
        } finally {
            // Restored in finally, so an exception from main can't leave the output captured for
            // later tests.
            System.setOut(stdout);
        }
        // With two arguments instead of three, main prints its usage, which starts with "Using:".
        assertTrue(printed.toString().startsWith("Using:"));
        // The destination file is never created.
        assertFalse(dest.exists());
    }
}
