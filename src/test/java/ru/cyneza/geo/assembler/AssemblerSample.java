package ru.cyneza.geo.assembler;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import javax.persistence.EntityManager;

import ru.cyneza.geo.assembler.assemblers.DataBaseAssembler;
import ru.cyneza.geo.assembler.assemblers.DesktopAssembler;
import ru.cyneza.geo.assembler.assemblers.GeometryAssembler;
import ru.cyneza.geo.models.assembler.AssemblyBean;
import ru.cyneza.utils.EntityManagerFactoryHelper;

/**
 * Server database of the tests: schema of unit "geoserver" (hbm2ddl), then the sample data; and
 * the assembler mains started as the README starts them, in the working folder.
 */
public class AssemblerSample {

    /** The runnable program jar that the build makes before the tests. */
    public static final String PROGRAM_JAR = "target/geo-1.0-SNAPSHOT-program.jar";

    /**
     * The connection and the factory are closed even when the script fails.
     */
    public static void load(String propertiesFile) throws Exception {
        EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
        helper.initializeFromPropertiesFile(propertiesFile);
        Connection connection = helper.getDataSource().getConnection();
        try {
            Statement statement = connection.createStatement();
            // The whole script goes to one execute call, so the driver must accept several
            // statements in one string.
            statement.execute(resource("/ru/cyneza/geo/assembler/sample-data.sql"));
            statement.close();
        } finally {
            connection.close();
            helper.getFactory().close();
        }
    }

    private static String resource(String name) throws Exception {
        InputStream in = AssemblerSample.class.getResourceAsStream(name);
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Runs a main in a new JVM (the flags the README gives), returns its exit code.
     */
    public static int run(Class<?> main, String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        // The child uses this JVM's own java binary and class path.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        // The same opens and exports the README gives for the assembler mains.
        command.add("--add-opens");
        command.add("java.base/java.lang=ALL-UNNAMED");
        command.add("--add-exports");
        command.add("java.sql.rowset/com.sun.rowset=ALL-UNNAMED");
        command.add("-Dderby.stream.error.file=target/derby.log");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(main.getName());
        for (String arg : args) {
            command.add(arg);
        }
        // inheritIO puts the child's output in the test's output; this blocks until the child
        // exits.
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    /**
     * The sample's Linux desktop application 910320 (Derby database 910300, geometry 910310), with
     * the build's runnable program jar; false if a main failed.
     */
    public static boolean assembleDesktop() throws Exception {
        // && stops at the first nonzero exit; the order database, geometry, desktop is kept.
        return run(DataBaseAssembler.class, "target/assembly/db.log", "910300") == 0
                && run(GeometryAssembler.class, "target/assembly/geometry.log", "910310") == 0
                && run(DesktopAssembler.class, "target/assembly/desktop.log", PROGRAM_JAR, "910320") == 0;
    }

    /**
     * Status of an assembly row as the mains left it.
     */
    public static AssemblyBean.AssemblyStatus status(long id) throws Exception {
        // A fresh factory reads the status that the child JVM wrote.
        EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
        helper.initializeFromPropertiesFile("desktop-assembler.properties");
        EntityManager em = helper.getFactory().createEntityManager();
        try {
            return em.find(AssemblyBean.class, id).getStatus();
        } finally {
            em.close();
            helper.getFactory().close();
        }
    }
}
