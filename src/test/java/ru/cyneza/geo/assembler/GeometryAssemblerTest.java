/*
 * Runs GeometryAssembler in a separate JVM against the sample database and inspects the zip it
 * writes. The first test checks that row 910310 reaches DONE and that the zip holds the geometry
 * file and its tree. The second adds a LOD copy of the buildings layer plus one large building,
 * reruns the assembler and restores the database. It then loads the geometry back with
 * SerializeGeometryStorage and compares ids across layers. Both tests write to the same output
 * zip.
 */
package ru.cyneza.geo.assembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import ru.cyneza.container.serial.objectcontainer.ObjectContainerType;
import ru.cyneza.geo.assembler.assemblers.GeometryAssembler;
import ru.cyneza.geo.container.geometry.serialize.SerializeGeometryStorage;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.utils.EntityManagerFactoryHelper;

/**
 * GeometryAssembler on the sample row 910310: the zipped, simplified geometry file with its tree.
 */
public class GeometryAssemblerTest {

    @Test
    public void assemblesGeometryOfBranch() throws Exception {
        // The sample SQL runs again before each assembly, so the rows the assembler reads are the
        // sample's.
        AssemblerSample.load("desktop-assembler.properties");
        File result = new File("target/assembly/novograd-geometry.zip");
        // Deleting first means the zip opened below can only be the one this run wrote.
        result.delete();

        assertEquals(0, AssemblerSample.run(GeometryAssembler.class, "target/assembly/geometry.log", "910310"));

        assertEquals(AssemblyBean.AssemblyStatus.DONE, AssemblerSample.status(910310L));
        ZipFile zip = new ZipFile(result);
        assertNotNull(zip.getEntry("gis.geometry.bin"));
        assertNotNull(zip.getEntry("gis.geometry.bin.tree"));
        zip.close();
    }

    @Test
    public void givesLodPolygonsIdsOfTheirOwn() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        // layer 5 (simplified into the LOD layer 100005) with the sample's buildings and one large enough to stay
        execute("INSERT INTO g_910_buildings (id, the_geom) VALUES (910199, ST_GeomFromText("
                + "'POLYGON((7291000 7760000, 7292200 7760000, 7292200 7761200, 7291000 7761200, 7291000 7760000))', 3395));"
                + " DELETE FROM rsexportlayer WHERE id = 5; INSERT INTO rsexportlayer (id, active, direction, selectable,"
                + " ispseudo3dallowed, layername, tablename, layer_type, zorder, stylexml) SELECT 5, active, direction,"
                + " selectable, false, 'LOD', tablename, layer_type, 30, stylexml FROM rsexportlayer WHERE id = 910100");
        // The finally block restores the layer table and the buildings table even when the run
        // fails, so later assemblies over the same database see only the sample layers.
        try {
            assertEquals(0, AssemblerSample.run(GeometryAssembler.class, "target/assembly/geometry.log", "910310"));
        } finally {
            execute("DELETE FROM rsexportlayer WHERE id = 5; DELETE FROM g_910_buildings WHERE id = 910199");
        }
        // The entry is copied out to a file because the storage is built from a path.
        File geometry = new File("target/assembly/lod-gis.geometry.bin");
        ZipFile zip = new ZipFile("target/assembly/novograd-geometry.zip");
        InputStream in = zip.getInputStream(zip.getEntry("gis.geometry.bin"));
        FileUtils.copyInputStreamToFile(in, geometry);
        zip.close();
        SerializeGeometryStorage storage = new SerializeGeometryStorage(geometry.getPath());
        // The container type must be set before the load; the load call waits until the geometry
        // is read.
        storage.setObjectContainerType(ObjectContainerType.DESSKTOP_GEOMETRY);
        storage.invokeLoadGeometryAndWait();
        Set<Long> ids = new HashSet<Long>();
        // Collects the ids of every layer except the LOD layer 100005. The added polygon is 1200
        // by 1200 units, which is large enough to survive simplification into that layer.
        for (Map.Entry<Long, List<Geometry<?>>> layer : storage.getAllGeometry().entrySet()) {
            if (layer.getKey() != 100005L) {
                for (Geometry<?> g : layer.getValue()) {
                    ids.add(g.getId());
                }
            }
        }
        List<Geometry<?>> lod = storage.getAllGeometry().get(100005L);
        // Without this check an empty LOD layer would pass the loop below vacuously.
        assertFalse(lod.isEmpty());
        for (Geometry<?> g : lod) {
            // The message is the id, so a failure names the clashing id.
            assertFalse(String.valueOf(g.getId()), ids.contains(g.getId()));
        }
    }

    /**
     * Each batch runs on its own connection from a new factory, and both are closed afterwards;
     * one string may hold several statements separated by semicolons.
     */
    private static void execute(String sql) throws Exception {
        EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
        helper.initializeFromPropertiesFile("desktop-assembler.properties");
        Connection connection = helper.getDataSource().getConnection();
        try {
            connection.createStatement().execute(sql);
        } finally {
            connection.close();
            helper.getFactory().close();
        }
    }
}
