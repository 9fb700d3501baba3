/*
 * Writes 40 points into layer 5 and one vertical line into layer 6 of a FileGeometryStorage, then
 * saves it. It reads the file back with QtGeometryReader to map each layer's positions to labels.
 * It then queries the STRtree the storage built for each layer and checks which labels the found
 * positions give. The test relies on index entries being the geometries' positions within their
 * layer in file order.
 */
package ru.pellatec.geometry.impl;

import static org.junit.Assert.assertEquals;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.pellatec.qt.GeometryVisiter;
import ru.pellatec.qt.QtGeometryReader;
import ru.pellatec.rtree.Envelope;
import ru.pellatec.rtree.STRtree;

public class FileGeometryStorageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedGeometriesAreFoundByEnvelopeQueryOfTheLayerIndex() throws Exception {
        GeometryFactory gf = new GeometryFactory();
        File file = folder.newFile("gis.geometry.bin");
        FileGeometryStorage storage = new FileGeometryStorage(file, FileGeometryStorage.V_DOUBLE_PRECISION);
        // Point i sits at (i*100, i*100) with the label "house i", so the houses lie 100 apart on
        // a diagonal.
        for (int i = 0; i < 40; i++) {
            storage.addGeometry(5, GeoGeometryBuilder.point(i, gf.createPoint(new Coordinate(i * 100, i * 100)))
                    .setLabel("house " + i).setGeoobjectId((long) i).geometry());
        }
        // The line runs at x 1000 from y 0 to y 3000.
        storage.addGeometry(6, GeoGeometryBuilder.line(100, gf.createLineString(new Coordinate[] {
                new Coordinate(1000, 0), new Coordinate(1000, 3000) })).setLabel("street").geometry());
        storage.save();

        final Map<Long, List<String>> labels = new HashMap<Long, List<String>>();
        // Labels are appended per layer in read order, so list position n holds the label of that
        // layer's n-th geometry.
        QtGeometryReader.convert(file, new GeometryVisiter() {
            public void visitLayerCount(int layerCount) {
                // Two layers were written, 5 and 6.
                assertEquals(2, layerCount);
            }

            public void visitGeometry(Map<Integer, Object> metadata, Geometry geometry) {
                Long layer = (Long) metadata.get(QtGeometryReader.LAYER_ID_LONG);
                if (!labels.containsKey(layer)) {
                    labels.put(layer, new ArrayList<String>());
                }
                labels.get(layer).add((String) metadata.get(QtGeometryReader.LABEL_STRING));
            }
        });

        Map<Long, STRtree> indexes = storage.getIndexes();
        TreeSet<String> found = new TreeSet<String>();
        // The box from 950 to 1250 on both axes holds the points at 1000, 1100 and 1200, that is
        // houses 10, 11 and 12; house 9 at 900 and house 13 at 1300 fall outside.
        for (Object index : indexes.get(5L).query(new Envelope(950, 1250, 950, 1250))) {
            found.add(labels.get(5L).get((Integer) index));
        }
        // The TreeSet sorts the labels, so the order of the query's results does not matter.
        assertEquals("[house 10, house 11, house 12]", found.toString());
        List<?> street = indexes.get(6L).query(new Envelope(900, 1100, 2000, 2100));
        assertEquals("street", labels.get(6L).get((Integer) street.get(0)));
        // An envelope that misses the line gives an empty list.
        assertEquals(0, indexes.get(6L).query(new Envelope(0, 900, 0, 3000)).size());
    }
}
