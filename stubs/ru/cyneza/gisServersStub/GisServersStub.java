package ru.cyneza.gisServersStub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vividsolutions.jts.awt.ShapeWriter;
import com.vividsolutions.jts.awt.PointTransformation;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKBReader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Stand-in for the GIS servers outside this program that the GIS services call over HTTP, all on
 * one local port:
 * <ul>
 * <li>/geoserver/rest/ - the GeoServer REST calls GeoserverApiRestServiceImpl makes (layer list,
 * layer, style, SLD file), read from a data directory: layers.properties (layer=default style)
 * and styles/&lt;style&gt;.sld;</li>
 * <li>/geowebcache/rest/layers/&lt;name&gt;.xml - the GeoWebCache layer PUT and DELETE of
 * GeowebcacheApiRestServiceImpl (basic authentication), kept as files gwc/&lt;name&gt;.xml;</li>
 * <li>/tile-cache-server/tile/&lt;grid&gt; - the tile requests of TileCacheAPIService: renders the
 * layer's table (its name after "workspace:") from PostgreSQL for the tile bounds into a 256x256
 * image and stores it as tiles/&lt;directory&gt;/&lt;z&gt;/&lt;x1&gt;_&lt;y1&gt;.&lt;ext&gt;.</li>
 * </ul>
 * Start: java -cp ... ru.cyneza.gisServersStub.GisServersStub &lt;data dir&gt; [port] (default 8384); the
 * database is read from the system properties gis.db.url, gis.db.user, gis.db.password (default
 * jdbc:postgresql://localhost:5432/geo, geo, geo); the GeoWebCache login from gwc.user and
 * gwc.password (default admin, geoserver).
 */
public class GisServersStub {

    private static final int TILE_SIZE = 256;

    private final File dataDir;
    private final HttpServer server;

    public GisServersStub(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/geoserver/rest/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                geoserver(exchange);
            }
        });
        server.createContext("/geowebcache/rest/layers/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                geowebcache(exchange);
            }
        });
        server.createContext("/tile-cache-server/tile/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                tile(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8384;
        new GisServersStub(new File(args[0]), port).start();
        System.out.println("GIS servers stand-in on port " + port);
    }

    private String base(HttpExchange exchange) {
        return "http://localhost:" + getPort() + "/geoserver";
    }

    /**
     * Unlike GeoServer, whose REST API asks for administrator credentials, this handler checks no
     * Authorization header and answers only reads of the layer list, a layer, a style and an SLD
     * file.
     */
    private void geoserver(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/geoserver/rest/".length());
        Properties layers = new Properties();
        File layersFile = new File(dataDir, "layers.properties");
        if (layersFile.exists()) {
            try (InputStream in = new java.io.FileInputStream(layersFile)) {
                layers.load(in);
            }
        }
        String atom = " xmlns:atom=\"http://www.w3.org/2005/Atom\"";
        if (path.equals("layers.xml")) {
            StringBuilder xml = new StringBuilder("<layers>");
            for (String name : layers.stringPropertyNames()) {
                xml.append("<layer><name>").append(name).append("</name><atom:link").append(atom)
                        .append(" rel=\"alternate\" href=\"").append(base(exchange)).append("/rest/layers/").append(name)
                        .append(".xml\" type=\"application/xml\"/></layer>");
            }
            send(exchange, 200, "application/xml", xml.append("</layers>").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("layers/") && path.endsWith(".xml") && layers.containsKey(name(path))) {
            String style = layers.getProperty(name(path));
            send(exchange, 200, "application/xml", ("<layer><name>" + name(path) + "</name><defaultStyle><name>" + style
                    + "</name><atom:link" + atom + " rel=\"alternate\" href=\"" + base(exchange) + "/rest/styles/" + style
                    + ".xml\" type=\"application/xml\"/></defaultStyle></layer>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("styles/") && path.endsWith(".xml") && styleFile(name(path)).exists()) {
            // GeoServer's style description also carries elements such as format and
            // languageVersion; this stub sends only name and filename.
            send(exchange, 200, "application/xml", ("<style><name>" + name(path) + "</name><filename>" + name(path)
                    + ".sld</filename></style>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("styles/") && path.endsWith(".sld") && styleFile(name(path)).exists()) {
            send(exchange, 200, "application/vnd.ogc.sld+xml", Files.readAllBytes(styleFile(name(path)).toPath()));
        } else {
            send(exchange, 404, "text/plain", "No such resource".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** File name without directory and extension. */
    private static String name(String path) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        return file.substring(0, file.lastIndexOf('.'));
    }

    private File styleFile(String style) {
        return new File(new File(dataDir, "styles"), style + ".sld");
    }

    private void geowebcache(HttpExchange exchange) throws IOException {
        String credentials = System.getProperty("gwc.user", "admin") + ":" + System.getProperty("gwc.password", "geoserver");
        String expected = "Basic " + java.util.Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String layer = name(exchange.getRequestURI().getPath());
        File file = new File(new File(dataDir, "gwc"), layer + ".xml");
        String method = exchange.getRequestMethod();
        // Unlike GeoWebCache, which parses a PUT layer body as its layer configuration, this stub
        // stores any body as it is, without parsing it.
        if ("PUT".equals(method)) {
            file.getParentFile().mkdirs();
            try (InputStream in = exchange.getRequestBody()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            send(exchange, 200, "text/plain", ("layer " + layer + " saved").getBytes(StandardCharsets.UTF_8));
        } else if ("DELETE".equals(method) && file.delete()) {
            send(exchange, 200, "text/plain", ("layer " + layer + " deleted").getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(method) && file.exists()) {
            send(exchange, 200, "text/xml", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", ("Unknown layer: " + layer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void tile(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        final double x1 = Double.parseDouble(q.get("x1"));
        final double y1 = Double.parseDouble(q.get("y1"));
        final double x2 = Double.parseDouble(q.get("x2"));
        final double y2 = Double.parseDouble(q.get("y2"));
        String layer = q.get("layer");
        String table = layer.substring(layer.indexOf(':') + 1);
        if (!table.matches("[A-Za-z0-9_]+")) {
            send(exchange, 400, "text/plain", "Bad layer".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String extension = q.get("format").substring(q.get("format").indexOf('/') + 1);
        BufferedImage image = new BufferedImage(TILE_SIZE, TILE_SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, TILE_SIZE, TILE_SIZE);
        g.setColor(Color.GRAY);
        ShapeWriter shapes = new ShapeWriter(new PointTransformation() {
            public void transform(Coordinate src, Point2D dest) {
                dest.setLocation((src.x - x1) / (x2 - x1) * TILE_SIZE, (y2 - src.y) / (y2 - y1) * TILE_SIZE);
            }
        });
        try (Connection connection = DriverManager.getConnection(
                System.getProperty("gis.db.url", "jdbc:postgresql://localhost:5432/geo"),
                System.getProperty("gis.db.user", "geo"), System.getProperty("gis.db.password", "geo"));
                PreparedStatement st = connection.prepareStatement("select st_asbinary(location) from " + table
                        + " where location && st_makeenvelope(?, ?, ?, ?, st_srid(location))")) {
            st.setDouble(1, x1);
            st.setDouble(2, y1);
            st.setDouble(3, x2);
            st.setDouble(4, y2);
            ResultSet rs = st.executeQuery();
            WKBReader reader = new WKBReader();
            while (rs.next()) {
                Geometry geometry = reader.read(rs.getBytes(1));
                if (geometry.getDimension() == 2) {
                    g.fill(shapes.toShape(geometry));
                } else {
                    g.draw(shapes.toShape(geometry));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        } finally {
            g.dispose();
        }
        File dir = new File(new File(new File(dataDir, "tiles"), q.get("directory")), q.get("z"));
        dir.mkdirs();
        File file = new File(dir, q.get("x1") + "_" + q.get("y1") + "." + extension);
        ImageIO.write(image, extension, file);
        send(exchange, 200, q.get("format"), Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> result = new HashMap<String, String>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
