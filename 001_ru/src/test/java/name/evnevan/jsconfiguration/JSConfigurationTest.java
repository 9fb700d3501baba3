package name.evnevan.jsconfiguration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import name.evnevan.jsconfiguration.exceptions.PathNotFoundException;

import org.junit.Test;

public class JSConfigurationTest {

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

    @Test
    public void readsValuesListsAndBeansOfAConfJs() {
        Configuration conf = ConfigurationBuilder.create()
                .addStringResource("var name = 'geo';\n"
                        + "var database = { url: 'jdbc:postgresql://localhost/geo', pool: { size: 5 } };\n"
                        + "var packages = ['ru.cyneza.a', 'ru.cyneza.b'];\n"
                        + "var server = { host: 'localhost', port: 8080 };\n")
                .build();

        assertEquals("geo", conf.get(String.class, "name"));
        assertEquals(Integer.valueOf(5), conf.get(Integer.class, "database", "pool", "size"));
        assertArrayEquals(new String[] { "ru.cyneza.a", "ru.cyneza.b" }, conf.get(String[].class, "packages"));
        Server server = conf.getBean(Server.class, "server");
        assertEquals("localhost", server.getHost());
        assertEquals(8080, server.getPort());
        try {
            conf.get(String.class, "database", "user");
            org.junit.Assert.fail("missing path must raise PathNotFoundException");
        } catch (PathNotFoundException expected) {
            // the library's own error for a required path
        }
    }
}
