/*
 * Runs the assemblers on the sample data and checks both the status recorded for each assembly id
 * and the entries of the zip files written under target/assembly. Each test first loads
 * desktop-assembler.properties through AssemblerSample, and the two application tests also call
 * assembleDesktop before running further assemblers. ActualAssembler is given the ids 910320 and
 * 910321 after its own id, so it runs after both have been built. Two tests drive the SQLite
 * client connection directly: one checks how it stores NULL and a percent sign, the other that
 * AgglomerationProducer fails on a closed client.
 */
package ru.cyneza.geo.assembler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.cyneza.geo.assembler.assemblers.ActualAssembler;
import ru.cyneza.geo.assembler.assemblers.CPPLinkedBaseAssembler;
import ru.cyneza.geo.assembler.assemblers.DataBaseAssembler;
import ru.cyneza.geo.assembler.assemblers.DesktopAssembler;
import ru.cyneza.geo.assembler.copiers.agglomeration.AgglomerationProducer;
import ru.cyneza.geo.assembler.jenkins.AssemblyAllDatabases;
import ru.cyneza.geo.assembler.linkers.GeometryAccessor;
import ru.cyneza.geo.assembler.linkers.GeoobjectAccessor;
import ru.cyneza.geo.assembler.linkers.OrganizationAccessor;
import ru.cyneza.geo.assembler.utils.DataBaseUtils;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.utils.EntityManagerFactoryHelper;
import ru.pellatec.sqlite.client.SqliteClientConnection;

/**
 * The application zips on the sample: DesktopAssembler (910320, Derby) and CPPLinkedBaseAssembler
 * (910321, SQLite, sqlite3) link database and geometry; ActualAssembler (910343) merges the two.
 * DesktopAssembler for Windows, Mac OS and Solaris (910323-910325) with their XULRunner folders.
 * AssemblyAllDatabases runs the SQLite database, geometry, C++ and Android assemblers in a row.
 */
public class PackageAssemblersTest {

    @Test
    public void assemblesApplicationsAndMergesThem() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        assertTrue(AssemblerSample.assembleDesktop());
        // Each run is expected to return 0; the log path tells where the assembler's output goes.
        assertEquals(0, AssemblerSample.run(DataBaseAssembler.class, "target/assembly/db.log", "910301"));
        assertEquals(0, AssemblerSample.run(CPPLinkedBaseAssembler.class, "target/assembly/cpp.log", "910321"));
        assertEquals(0, AssemblerSample.run(ActualAssembler.class, "target/assembly/actual.log", "910343", "910320", "910321"));

        // All three assemblies, the desktop, the C++ linked one and their merge, must end in DONE.
        for (long id : new long[] {910320L, 910321L, 910343L}) {
            assertEquals(AssemblyBean.AssemblyStatus.DONE, AssemblerSample.status(id));
        }
        // The merged zip carries the program and its data under main/ and the town's database and
        // organizations under var/ at the top.
        ZipFile zip = new ZipFile("target/assembly/novograd-actual.zip");
        assertNotNull(zip.getEntry("main/4geo.jar"));
        assertNotNull(zip.getEntry("main/var/layers.bin"));
        assertNotNull(zip.getEntry("main/var/towns/novograd/db/service.properties"));
        assertNotNull(zip.getEntry("bin/4geo"));
        assertNotNull(zip.getEntry("var/towns/novograd/db"));
        assertNotNull(zip.getEntry("var/towns/novograd/organization.bin"));
        zip.close();
    }

    @Test
    public void assemblesApplicationsOfOtherSystems() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        assertTrue(AssemblerSample.assembleDesktop());
        String[] systems = {"windows", "macos", "solaris"};
        // Index i pairs a system with its id: windows 910323, macos 910324, solaris 910325; the
        // zip name comes from the same index.
        for (int i = 0; i < systems.length; i++) {
            // All three runs write to one log file and pass the program jar before the assembly
            // id.
            assertEquals(0, AssemblerSample.run(DesktopAssembler.class, "target/assembly/desktop.log", AssemblerSample.PROGRAM_JAR, String.valueOf(910323 + i)));
            assertEquals(AssemblyBean.AssemblyStatus.DONE, AssemblerSample.status(910323L + i));
            ZipFile zip = new ZipFile("target/assembly/novograd-" + systems[i] + ".zip");
            // Windows: the program at the top; the others: main/ and the start scripts in bin/
            String main = i == 0 ? "" : "main/";
            assertNotNull(systems[i], zip.getEntry(main + "4geo.jar"));
            assertNotNull(systems[i], zip.getEntry(main + "README"));
            assertNotNull(systems[i], zip.getEntry(main + "var/towns/novograd/town.bin"));
            zip.close();
        }
    }

    @Test
    public void assemblesAllDatabasesUpToTheAndroidPackage() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        File android = new File("target/assembly/all-android.zip");
        // Removing the old zip first makes the entry checks below apply only to a zip written by
        // this run; delete simply returns false when no file exists.
        android.delete();

        assertEquals(0, AssemblerSample.run(AssemblyAllDatabases.class, "910001", "1", "01.02.2013",
                "target/assembly/all-cpp.zip", android.getPath()));

        ZipFile zip = new ZipFile(android);
        // Every one of these five entries must be under towns/novograd/ in the Android zip.
        for (String name : new String[] {"db", "gis.geometry.bin", "organization.bin", "layers.sld", "startscreen.xml"}) {
            assertNotNull(name, zip.getEntry("towns/novograd/" + name));
        }
        zip.close();
    }

    /**
     * The SQLite client that the C++ link fills the agglomerations with: a null parameter goes in as
     * NULL, and a percent sign in the SQL stays.
     */
    @Test
    public void sqliteClientStoresNullAndKeepsPercent() throws Exception {
        File db = File.createTempFile("client", ".db");
        // Deleting the fresh temp file leaves only a free name, so the client creates the database
        // itself.
        db.delete();
        SqliteClientConnection connection = DataBaseUtils.createSqliteConnection(db);
        connection.executeSQL("create table t(name varchar(255), pattern varchar(255));");
        // The null and "100%" are bound to the two placeholders in order.
        connection.executeSQL("insert into t(name, pattern) values(?, ?);", null, "100%");
        // The cast makes the varargs call get one null argument instead of a null array; the row
        // matches only if "100%" passed through like '1%' and the name was stored as NULL, giving
        // a count of 1.
        connection.executeSQL("select count(*) from t where pattern like '1%' and name is ?;", (Object) null);
        // close returns the client's printed output: the count line, then the exit code line.
        assertEquals("1\nExit code: 0\n", connection.close());
        db.delete();
    }

    /**
     * The agglomerations of the C++ link written to a SQLite client that can no longer be written:
     * the failure reaches the link.
     */
    @Test(expected = IllegalStateException.class)
    public void agglomerationsFailWhenSqliteClientCannotBeWritten() throws Exception {
        AssemblerSample.load("desktop-assembler.properties");
        EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
        helper.initializeFromPropertiesFile("desktop-assembler.properties");
        File db = File.createTempFile("agglomeration", ".db");
        SqliteClientConnection connection = DataBaseUtils.createSqliteConnection(db);
        // The connection is closed before it reaches the producer, so produce has to write to a
        // client that no longer accepts writes.
        connection.close();
        RSBranch branch = new RSBranch();
        branch.setId(910001L);
        try {
            // Empty geometry, geo-object and organization accessors keep the run down to the
            // SQLite writes expected to fail.
            new AgglomerationProducer(connection, new JdbcTemplate(helper.getDataSource()), branch,
                    new GeometryAccessor(new HashMap<Long, List<Geometry<?>>>()), new GeoobjectAccessor(new ArrayList<GeoObject>()),
                    new OrganizationAccessor(new ArrayList<Organization>())).produce();
        } finally {
            // The finally block closes the factory and removes the file whether or not produce
            // throws, while the expected exception still leaves the test.
            helper.getFactory().close();
            db.delete();
        }
    }
}
