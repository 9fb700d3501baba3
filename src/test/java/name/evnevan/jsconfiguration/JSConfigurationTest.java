/*
 * Checks that a configuration built from a JavaScript string resource exposes its top-level
 * variables. Plain values and arrays come through get, which takes a target type and a path of
 * property names, and objects are mapped onto beans through getBean. Each test builds a fresh
 * Configuration, so the tests share no state.
 */
package name.evnevan.jsconfiguration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import name.evnevan.jsconfiguration.exceptions.PathNotFoundException;

import org.junit.Test;

public class JSConfigurationTest {

    /**
     * Bean target for the server object; its int port receives the script's number 8080.
     */
    public static class Server {
        private String host;
        private int port;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }

    /**
     * Bean with generic collection types, so the mapping has to use the element types of the
     * declared List and Map to turn each inner JavaScript array into a String[].
     */
    public static class Table {
        private List<String[]> rows;
        private Map<String, String[]> columns;

        public List<String[]> getRows() {
            return rows;
        }

        public void setRows(List<String[]> rows) {
            this.rows = rows;
        }

        public Map<String, String[]> getColumns() {
            return columns;
        }

        public void setColumns(Map<String, String[]> columns) {
            this.columns = columns;
        }
    }

    @Test
    public void readsListsAndMapsOfArraysIntoABean() {
        Configuration conf = ConfigurationBuilder.create()
                .addStringResource("var table = { rows: [['a', 'b'], ['c']], columns: { left: ['x', 'y'] } };\n")
                .build();

        Table table = conf.getBean(Table.class, "table");
        // The outer array [['a','b'],['c']] gives two rows, of two and one element, kept in script
        // order.
        assertEquals(2, table.getRows().size());
        assertArrayEquals(new String[] { "a", "b" }, table.getRows().get(0));
        assertArrayEquals(new String[] { "c" }, table.getRows().get(1));
        assertArrayEquals(new String[] { "x", "y" }, table.getColumns().get("left"));
    }

    @Test
    public void readsValuesListsAndBeansOfAConfJs() {
        Configuration conf = ConfigurationBuilder.create()
                .addStringResource("var name = 'geo';\n"
                        + "var database = { url: 'jdbc:postgresql://localhost/geo', pool: { size: 5 } };\n"
                        + "var packages = ['ru.cyneza.a', 'ru.cyneza.b'];\n"
                        + "var server = { host: 'localhost', port: 8080 };\n")
                .build();

        assertEquals("geo", conf.get(String.class, "name"));
        // Each extra argument descends one property (database, then pool, then size), which yields
        // 5 as an Integer.
        assertEquals(Integer.valueOf(5), conf.get(Integer.class, "database", "pool", "size"));
        assertArrayEquals(new String[] { "ru.cyneza.a", "ru.cyneza.b" }, conf.get(String[].class, "packages"));
        Server server = conf.getBean(Server.class, "server");
        assertEquals("localhost", server.getHost());
        assertEquals(8080, server.getPort());
        // The path database.user has no value, so get throws PathNotFoundException instead of
        // returning null; the fail line is reached only if it returns.
        try {
            conf.get(String.class, "database", "user");
            org.junit.Assert.fail("missing path must raise PathNotFoundException");
        } catch (PathNotFoundException expected) {
            // the library's own error for a required path
        }
    }
}
