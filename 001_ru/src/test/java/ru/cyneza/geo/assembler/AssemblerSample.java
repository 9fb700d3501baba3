package ru.cyneza.geo.assembler;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import ru.cyneza.utils.EntityManagerFactoryHelper;

/**
 * Server database of the tests: schema of unit "geoserver" (hbm2ddl), then the sample data; and
 * the assembler mains started as the README starts them, in the working folder.
 */
public class AssemblerSample {

    public static void load(String propertiesFile) throws Exception {
        EntityManagerFactoryHelper helper = new EntityManagerFactoryHelper();
        helper.initializeFromPropertiesFile(propertiesFile);
        Connection connection = helper.getDataSource().getConnection();
        try {
            Statement statement = connection.createStatement();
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
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("--add-opens");
        command.add("java.base/java.lang=ALL-UNNAMED");
        command.add("--add-exports");
        command.add("java.sql.rowset/com.sun.rowset=ALL-UNNAMED");
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(main.getName());
        for (String arg : args) {
            command.add(arg);
        }
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }
}
