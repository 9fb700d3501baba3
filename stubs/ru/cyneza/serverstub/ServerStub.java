package ru.cyneza.serverstub;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import com.vividsolutions.jts.io.WKTReader;

import com.caucho.hessian.server.HessianServlet;

import ru.cyneza.authentication.PasswordGeneratorUtils;
import ru.cyneza.authentication.SeamKeyGenerator;
import ru.cyneza.connection.AuthenticationKey;
import ru.cyneza.connection.AuthenticationResponse;
import ru.cyneza.connection.Chunk;
import ru.cyneza.connection.ConnectionService;
import ru.cyneza.container.GeometryContainer;
import ru.cyneza.container.ShareGeometryContainer;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.impl.JtsKeeperFactory;
import ru.cyneza.geo.models.AdvancedMenuObject;
import ru.cyneza.geo.models.Card;
import ru.cyneza.geo.models.VersionData;
import ru.cyneza.geo.models.layers.context.LayerContext;
import ru.cyneza.geo.models.layers.context.LayerGroupContext;
import ru.cyneza.geo.models.layers.context.LayersContext;
import ru.cyneza.geo.services.MessageService;
import ru.cyneza.geo.services.MessageServiceImpl;
import ru.cyneza.geo.services.OrganizationCardService;
import ru.cyneza.geo.services.UnifiedOrganizationRatingService;
import ru.cyneza.geo.services.unified.DefaultDocumentBuilder;
import ru.cyneza.geo.services.unified.ObjectTag;
import ru.cyneza.geo.services.unified.ObjectTagUtils;
import ru.cyneza.geo.services.unified.XMLContextFactory;
import ru.cyneza.geo.services.unified.ZipXMLContextFactory;
import ru.cyneza.photos.AdvancedPhotoService;
import ru.cyneza.photos.PhotoBean;
import ru.cyneza.photos.PhotoKey;
import ru.cyneza.plugin.currency.BankExchangeCurrency;
import ru.cyneza.plugin.estate.EstateAdditionalResponse;
import ru.cyneza.plugin.estate.EstateCurrency;
import ru.cyneza.plugin.estate.EstateOrderType;
import ru.cyneza.plugin.estate.EstateResponse;
import ru.cyneza.plugin.estate.EstateRoomType;
import ru.cyneza.plugin.estate.EstateType;
import ru.cyneza.plugin.layerservice.LayerService;
import ru.cyneza.plugin.weather.Forecast;
import ru.cyneza.plugin.weather.WeatherService;
import ru.cyneza.plugin.weather.WeatherState;
import ru.cyneza.utils.CryptoUtils;
import ru.cyneza.utils.ZipUtils;

/**
 * STAND-IN for the portal server that the desktop program calls; that server is not part of this
 * program. It serves, over Hessian on localhost only, the services the desktop calls (login,
 * photos, weather, exchange rates, estate offers, organization rating, bank cards and menus,
 * shared layers and their rights, remote geometry containers, server messages), each answer
 * computed from the request and the small data files of a data directory:
 * users.properties, photos/&lt;geoId&gt;/, weather.properties, banks.csv, bank-logo.png,
 * valutes.properties, estates.csv, estate/&lt;id&gt;/, votes.csv, cards.csv, menus.csv,
 * messages.txt, layers/&lt;id&gt;.xml, rights/&lt;id&gt;.xml, containers/&lt;name&gt;.csv.
 * Uploaded photos, votes, card openings (opened.csv), committed layers and their rights are
 * written into that directory. A service whose interface has members the desktop never calls is
 * served as its own class with the called members only.
 * Start: ServerStub &lt;port&gt; &lt;data directory&gt;; services under /remoting/, photos under
 * /files/, geometry containers under /containers/, messages at /MessageService.
 */
public class ServerStub {

    private final Server server;
    private final File data;
    private final String base;

    public ServerStub(int port, File data) throws Exception {
        this.data = data.getAbsoluteFile();
        this.base = "http://localhost:" + port + "/files/";
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setResourceBase(this.data.getPath());
        ServletHolder files = new ServletHolder(new DefaultServlet());
        files.setInitParameter("pathInfoOnly", "true");
        files.setInitParameter("dirAllowed", "false");
        context.addServlet(files, "/files/*");
        Connections connections = new Connections();
        add(context, "/remoting/ConnectionService", connections, ConnectionService.class);
        add(context, "/remoting/PhotoService", new Photos(connections), AdvancedPhotoService.class);
        add(context, "/remoting/WeatherService", new Weather(), WeatherService.class);
        add(context, "/remoting/BankExchangeService", new Exchange(), Exchange.class);
        add(context, "/remoting/EstateService", new Estates(), Estates.class);
        add(context, "/remoting/RatingService", new Ratings(connections), UnifiedOrganizationRatingService.class);
        add(context, "/remoting/LayerService", new Layers(connections), LayerService.class);
        add(context, "/MessageService", messages(), MessageService.class);
        add(context, "/remoting/OrganizationCardService", new OrganizationCards(), OrganizationCardService.class);
        add(context, "/remoting/MenuService", new Menus(), Menus.class);
        String[] containers = new File(this.data, "containers").list();
        for (String name : containers == null ? new String[0] : containers) {
            if (name.endsWith(".csv")) {
                name = name.substring(0, name.length() - 4);
                add(context, "/containers/" + name, container(name), GeometryContainer.class);
            }
        }
        server.setHandler(context);
    }

    private static void add(ServletContextHandler context, String path, Object home, Class<?> api) {
        HessianServlet servlet = new HessianServlet();
        servlet.setHome(home);
        servlet.setHomeAPI(api);
        context.addServlet(new ServletHolder(servlet), path);
    }

    public void start() throws Exception {
        server.start();
    }

    public void stop() throws Exception {
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        ServerStub stub = new ServerStub(Integer.parseInt(args[0]), new File(args[1]));
        stub.start();
        stub.server.join();
    }

    private Properties properties(String name) {
        Properties properties = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(data, name)), StandardCharsets.UTF_8)) {
            properties.load(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }

    private List<String[]> rows(String name) {
        List<String[]> rows = new ArrayList<String[]>();
        try {
            for (String line : FileUtils.readLines(new File(data, name), "UTF-8")) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    rows.add(line.split(";"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** Sorted URLs of the files in a data sub-directory. */
    private String[] urls(String dir) {
        String[] names = new File(data, dir).list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++) {
            names[i] = base + dir + "/" + names[i];
        }
        return names;
    }

    private static Long asLong(String value) {
        return value.length() == 0 ? null : Long.valueOf(value);
    }

    /** Login: a challenge chunk per login, checked against the password in users.properties. */
    class Connections implements ConnectionService {
        private final SeamKeyGenerator keyGenerator = new SeamKeyGenerator();
        private final Map<String, Chunk> chunks = new ConcurrentHashMap<String, Chunk>();

        public Boolean isServerAlive() {
            return Boolean.TRUE;
        }

        public Boolean isServiceSupport(VersionData version, String service) {
            return Arrays.asList("ConnectionService", "PhotoService", "WeatherService", "BankExchangeService",
                    "EstateService", "MessageService", "LayerService").contains(service);
        }

        /** A program with no name set sends null: it gets a chunk as "" and its login is refused. */
        public Chunk authenticationRequest(String user) {
            String login = user == null ? "" : user;
            Chunk chunk = keyGenerator.generateChunk(login, 64, null);
            chunks.put(login, chunk);
            return chunk;
        }

        public AuthenticationResponse authentication(AuthenticationKey key) {
            boolean logged = key != null && key.getLogin() != null && isValid(key);
            return new AuthenticationResponse(logged, logged ? key.getLogin() : null);
        }

        boolean isValid(AuthenticationKey key) {
            Chunk chunk = chunks.remove(key.getLogin());
            String password = properties("users.properties").getProperty(key.getLogin());
            if (chunk == null || password == null) {
                return false;
            }
            try {
                byte[] hash = Arrays.copyOf(PasswordGeneratorUtils.hashPassword(key.getLogin(), password), chunk.getKeyLength());
                return Arrays.equals(CryptoUtils.encrypt(chunk.getContent(), hash, chunk.getCipherAlgorythm()), key.getKey());
            } catch (Exception e) {
                return false;
            }
        }
    }

    /** Photos of a geo object: the files of photos/&lt;geoId&gt;/, served under /files/. */
    class Photos implements AdvancedPhotoService {
        private final Connections connections;

        Photos(Connections connections) {
            this.connections = connections;
        }

        public void sendPhotos(PhotoBean photoBean) {
            if (photoBean.getAuthenticationKey() == null || !connections.isValid(photoBean.getAuthenticationKey())) {
                throw new SecurityException("not authenticated");
            }
            try {
                FileUtils.writeByteArrayToFile(new File(data, "photos/" + photoBean.getKey().getGeoId() + "/"
                        + new File(photoBean.getKey().getName()).getName()), photoBean.getArray());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public String getPhoto(PhotoKey photoKey) {
            return getPhoto(photoKey, 0);
        }

        public String getPhotoThumbnail(PhotoKey photoKey) {
            return getPhoto(photoKey, 0);
        }

        public int getPhotoCount(PhotoKey key) {
            return urls("photos/" + key.getGeoId()).length;
        }

        public String getPhoto(PhotoKey key, int position) {
            String[] urls = urls("photos/" + key.getGeoId());
            return position >= 0 && position < urls.length ? urls[position] : null;
        }
    }

    /** Forecast of a city: weather.properties, cityId=day,night,clouds;... one group a day. */
    class Weather implements WeatherService {
        public Forecast getForecast(int idCity) {
            String days = properties("weather.properties").getProperty(String.valueOf(idCity));
            if (days == null) {
                return null;
            }
            Forecast forecast = new Forecast();
            forecast.setGenerationDate(new Date(new File(data, "weather.properties").lastModified()));
            for (String day : days.split(";")) {
                String[] values = day.trim().split(",");
                WeatherState state = new WeatherState();
                state.setTemperatureDay(Integer.parseInt(values[0].trim()));
                state.setTemperatureNight(Integer.parseInt(values[1].trim()));
                state.setClouds(Integer.parseInt(values[2].trim()));
                forecast.getWeatherStates().add(state);
            }
            return forecast;
        }
    }

    /** Bank rates: banks.csv, bankId;dolBuy;dolSale;eurBuy;eurSale (first row: the first bank). */
    public class Exchange {
        public List<BankExchangeCurrency> getExchanges(Long fromBankId, Long toBankId) {
            List<BankExchangeCurrency> result = new ArrayList<BankExchangeCurrency>();
            List<String[]> rows = rows("banks.csv");
            for (String[] row : rows) {
                long id = Long.parseLong(row[0]);
                if ((fromBankId == null || id >= fromBankId) && (toBankId == null || id <= toBankId)) {
                    BankExchangeCurrency currency = new BankExchangeCurrency();
                    currency.setBankId(id);
                    currency.setDolBuy(Float.valueOf(row[1]));
                    currency.setDolSale(Float.valueOf(row[2]));
                    currency.setEurBuy(Float.valueOf(row[3]));
                    currency.setEurSale(Float.valueOf(row[4]));
                    currency.setFirst(row == rows.get(0));
                    result.add(currency);
                }
            }
            return result;
        }

        public byte[] getFirstBankLogo() {
            try {
                return FileUtils.readFileToByteArray(new File(data, "bank-logo.png"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public String getPriceOfValute(String name) {
            return properties("valutes.properties").getProperty(name);
        }
    }

    /**
     * Estate offers: estates.csv,
     * id;order;type;price;currency;rooms;streetId;districtId;cityId;buildingId;organizationId.
     */
    public class Estates {
        public List<EstateResponse> findEstate(EstateOrderType estateOrderType, EstateType estateType, float priceFrom,
                float priceTo, EstateCurrency priceCurrency, EstateRoomType estateRoomType, Long streetId, Long districtId,
                Long cityId) {
            List<EstateResponse> result = new ArrayList<EstateResponse>();
            for (String[] row : rows("estates.csv")) {
                float price = Float.parseFloat(row[3]);
                if (matches(estateOrderType == null ? null : estateOrderType.getType(), row[1])
                        && matches(estateType == null ? null : estateType.getType(), row[2])
                        && price >= priceFrom && (priceTo <= 0 || price <= priceTo)
                        && matches(priceCurrency == null ? null : priceCurrency.getType(), row[4])
                        && (estateRoomType == null || estateRoomType.getType() == EstateRoomType.ANY
                                || matches(estateRoomType.getType(), row[5]))
                        && matches(streetId, row[6]) && matches(districtId, row[7]) && matches(cityId, row[8])) {
                    result.add(response(row));
                }
            }
            return result;
        }

        private boolean matches(Number wanted, String value) {
            return wanted == null || String.valueOf(wanted).equals(value);
        }

        private EstateResponse response(String[] row) {
            EstateResponse response = new EstateResponse();
            response.setEstateId(Long.valueOf(row[0]));
            response.setPrice(Float.valueOf(row[3]));
            response.setCurrency(new EstateCurrency(Integer.parseInt(row[4])));
            response.setEstateRoomType(new EstateRoomType(Integer.parseInt(row[5])));
            response.setBuildingId(asLong(row[9]));
            return response;
        }

        public List<EstateResponse> findEstateByOrganization(Long organizationId) {
            List<EstateResponse> result = new ArrayList<EstateResponse>();
            for (String[] row : rows("estates.csv")) {
                if (matches(organizationId, row[10])) {
                    result.add(response(row));
                }
            }
            return result;
        }

        public EstateAdditionalResponse getEstateAdditionalInfo(Long id) {
            for (String[] row : rows("estates.csv")) {
                if (row[0].equals(String.valueOf(id))) {
                    EstateAdditionalResponse response = new EstateAdditionalResponse();
                    response.setEstateId(id);
                    response.setOrganizationId(asLong(row[10]));
                    response.photoCount = urls("estate/" + id).length;
                    response.documentCount = 0;
                    return response;
                }
            }
            return null;
        }

        public String[] getPhotosThumbnail(Long id) {
            return urls("estate/" + id);
        }

        public String getPhoto(Long id, Integer index) {
            String[] urls = urls("estate/" + id);
            return index != null && index >= 0 && index < urls.length ? urls[index] : null;
        }
    }

    /**
     * Shared layers: layers/&lt;id&gt;.xml, one committed layer a file (its group, with this layer
     * only, and the login of the user who committed it). Requests and answers are zipped XML of
     * object tags, zipped once more.
     */
    class Layers implements LayerService {
        private final Connections connections;

        Layers(Connections connections) {
            this.connections = connections;
        }

        /** The request's tags; throws unless it carries a valid authentication key. */
        private List<ObjectTag> request(byte[] bytes) throws Exception {
            ZipXMLContextFactory factory = new ZipXMLContextFactory();
            AuthenticationKey key = factory.read(ZipUtils.unZip(bytes))
                    ? ObjectTagUtils.findFirstObject("authentificationKey", AuthenticationKey.class, factory.getObjectTags()) : null;
            if (key == null || !connections.isValid(key)) {
                throw new SecurityException("not authenticated");
            }
            factory.getObjectTags().add(new ObjectTag("login", key.getLogin()));
            return factory.getObjectTags();
        }

        private byte[] answer(boolean successful, String information, ObjectTag... tags) {
            DefaultDocumentBuilder answer = new DefaultDocumentBuilder();
            answer.write(new ObjectTag("successful", successful));
            answer.write(new ObjectTag("information", information));
            for (ObjectTag tag : tags) {
                answer.write(tag);
            }
            try {
                return ZipUtils.zip(new ZipXMLContextFactory().write(answer));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private File file(Object id) {
            return new File(data, "layers/" + id + ".xml");
        }

        /** Stored layers by id, each as its tags: group, author, lastupdate. */
        private Map<Long, List<ObjectTag>> stored() throws Exception {
            Map<Long, List<ObjectTag>> layers = new java.util.TreeMap<Long, List<ObjectTag>>();
            String[] names = new File(data, "layers").list();
            for (String name : names == null ? new String[0] : names) {
                XMLContextFactory factory = new XMLContextFactory();
                if (name.endsWith(".xml") && factory.read(FileUtils.readFileToByteArray(new File(data, "layers/" + name)))) {
                    layers.put(Long.valueOf(name.substring(0, name.length() - 4)), factory.getObjectTags());
                }
            }
            return layers;
        }

        private long nextId() throws Exception {
            long id = 0;
            for (Map.Entry<Long, List<ObjectTag>> layer : stored().entrySet()) {
                Long group = (Long) ObjectTagUtils.findFirstObject("group", LayerGroupContext.class, layer.getValue()).getAttribute("remoteId");
                id = Math.max(id, Math.max(layer.getKey(), group));
            }
            return id + 1;
        }

        public synchronized byte[] commit(byte[] bytes) {
            try {
                List<ObjectTag> request = request(bytes);
                String login = ObjectTagUtils.findFirstObject("login", String.class, request);
                LayersContext context = ObjectTagUtils.findFirstObject("layersContext", LayersContext.class, request);
                HashMap<Long, Long> groupIds = new HashMap<Long, Long>();
                HashMap<Long, Long> layerIds = new HashMap<Long, Long>();
                long next = nextId();
                for (LayerGroupContext group : context.getListGroupContext()) {
                    Long groupId = (Long) group.getAttribute("remoteId");
                    groupId = groupId != null ? groupId : next++;
                    groupIds.put((Long) group.getAttribute("localId"), groupId);
                    for (LayerContext layer : group.getLayersContext()) {
                        Long layerId = (Long) layer.getAttribute("remoteId");
                        layerId = layerId != null ? layerId : next++;
                        layerIds.put((Long) layer.getAttribute("localId"), layerId);
                        layer.setAttribute("remoteId", layerId);
                        LayerGroupContext single = new LayerGroupContext(group.getGroupName(), new ArrayList<LayerContext>(Arrays.asList(layer)));
                        single.setAttribute("remoteId", groupId);
                        DefaultDocumentBuilder document = new DefaultDocumentBuilder();
                        document.write(new ObjectTag("group", single));
                        document.write(new ObjectTag("author", login));
                        document.write(new ObjectTag("lastupdate", new Date()));
                        FileUtils.writeByteArrayToFile(file(layerId), new XMLContextFactory().write(document));
                    }
                }
                return answer(true, null, new ObjectTag("groupsIdHashMap", groupIds), new ObjectTag("layerIdHashMap", layerIds),
                        new ObjectTag("fakeGroupsId", new ArrayList<Long>()));
            } catch (Exception e) {
                return answer(false, e.getMessage());
            }
        }

        /** Mode getList: the stored layers and their groups; mode getLayers: the named layers or groups. */
        public synchronized byte[] update(byte[] bytes) {
            try {
                List<ObjectTag> request = request(bytes);
                String login = ObjectTagUtils.findFirstObject("login", String.class, request);
                List<Long> wanted = new ArrayList<Long>();
                for (ObjectTag tag : request) {
                    if ("remoteId".equals(tag.getTag())) {
                        wanted.add((Long) tag.getObject());
                    }
                }
                Map<Long, HashMap<String, Object>> groups = new java.util.LinkedHashMap<Long, HashMap<String, Object>>();
                Map<Long, LayerGroupContext> loaded = new java.util.LinkedHashMap<Long, LayerGroupContext>();
                List<ObjectTag> list = new ArrayList<ObjectTag>();
                for (Map.Entry<Long, List<ObjectTag>> layer : stored().entrySet()) {
                    LayerGroupContext group = ObjectTagUtils.findFirstObject("group", LayerGroupContext.class, layer.getValue());
                    Long groupId = (Long) group.getAttribute("remoteId");
                    String author = ObjectTagUtils.findFirstObject("author", String.class, layer.getValue());
                    Date date = ObjectTagUtils.findFirstObject("lastupdate", Date.class, layer.getValue());
                    if (!groups.containsKey(groupId)) {
                        groups.put(groupId, element(groupId, group.getGroupName(), author, date, login));
                        groups.get(groupId).put("layers", new ArrayList<Long>());
                    }
                    ((List<Long>) groups.get(groupId).get("layers")).add(layer.getKey());
                    list.add(new ObjectTag("layer", element(layer.getKey(), group.getLayersContext().get(0).getName(), author, date, login)));
                    if (wanted.contains(layer.getKey()) || wanted.contains(groupId)) {
                        if (loaded.containsKey(groupId)) {
                            loaded.get(groupId).getLayersContext().add(group.getLayersContext().get(0));
                        } else {
                            loaded.put(groupId, group);
                        }
                    }
                }
                if ("getLayers".equals(ObjectTagUtils.findFirstObject("mode", String.class, request))) {
                    DefaultDocumentBuilder document = new DefaultDocumentBuilder();
                    document.write(new ObjectTag("layersContext", new LayersContext(new ArrayList<LayerGroupContext>(loaded.values()))));
                    return ZipUtils.zip(new XMLContextFactory().write(document));
                }
                for (HashMap<String, Object> group : groups.values()) {
                    list.add(new ObjectTag("group", group));
                }
                return answer(true, null, list.toArray(new ObjectTag[list.size()]));
            } catch (Exception e) {
                return answer(false, e.getMessage());
            }
        }

        private HashMap<String, Object> element(Long id, String name, String author, Date date, String login) {
            HashMap<String, Object> element = new HashMap<String, Object>();
            element.put("remoteId", id);
            element.put("name", name);
            element.put("author", author);
            element.put("commiter", author);
            element.put("type", "layer");
            element.put("lastupdate", date);
            element.put("canAdmin", author.equals(login));
            element.put("canModify", author.equals(login));
            return element;
        }

        /** Removes the named layers the user committed. */
        public synchronized byte[] delete(byte[] bytes) {
            try {
                List<ObjectTag> request = request(bytes);
                Map<Long, List<ObjectTag>> stored = stored();
                for (ObjectTag tag : request) {
                    if ("remoteId".equals(tag.getTag()) && stored.containsKey(tag.getObject()) && ObjectTagUtils.findFirstObject("author",
                            String.class, stored.get(tag.getObject())).equals(ObjectTagUtils.findFirstObject("login", String.class, request))) {
                        file(tag.getObject()).delete();
                    }
                }
                return answer(true, null);
            } catch (Exception e) {
                return answer(false, e.getMessage());
            }
        }

        /**
         * Rights of a stored layer: rights/&lt;id&gt;.xml as the last garantRight set them; until
         * then its author alone, with every right.
         */
        public synchronized byte[] getRight(byte[] bytes) {
            try {
                List<ObjectTag> request = request(bytes);
                Long id = ObjectTagUtils.findFirstObject("remoteId", Long.class, request);
                List<ObjectTag> layer = stored().get(id);
                if (layer == null) {
                    return answer(false, "no layer " + id);
                }
                List<ObjectTag> rights = rights(id, layer);
                rights.add(new ObjectTag("remoteId", id));
                rights.add(new ObjectTag("rightsName", ObjectTagUtils.findFirstObject("group", LayerGroupContext.class, layer)
                        .getLayersContext().get(0).getName()));
                return answer(true, null, rights.toArray(new ObjectTag[rights.size()]));
            } catch (Exception e) {
                return answer(false, e.getMessage());
            }
        }

        /** Stores the rights sent for a layer, when the sender may administer it. */
        public synchronized byte[] garantRight(byte[] bytes) {
            try {
                List<ObjectTag> request = request(bytes);
                Long id = ObjectTagUtils.findFirstObject("remoteId", Long.class, request);
                List<ObjectTag> layer = stored().get(id);
                if (layer == null || !isAdmin(ObjectTagUtils.findFirstObject("login", String.class, request), rights(id, layer))) {
                    return answer(false, "no right to administer layer " + id);
                }
                DefaultDocumentBuilder document = new DefaultDocumentBuilder();
                for (ObjectTag tag : request) {
                    if (tag.getTag().startsWith("rights")) {
                        document.write(tag);
                    }
                }
                FileUtils.writeByteArrayToFile(new File(data, "rights/" + id + ".xml"), new XMLContextFactory().write(document));
                return answer(true, null);
            } catch (Exception e) {
                return answer(false, e.getMessage());
            }
        }

        private List<ObjectTag> rights(Long id, List<ObjectTag> layer) throws Exception {
            XMLContextFactory factory = new XMLContextFactory();
            File file = new File(data, "rights/" + id + ".xml");
            if (file.exists() && factory.read(FileUtils.readFileToByteArray(file))) {
                return factory.getObjectTags();
            }
            List<ObjectTag> rights = new ArrayList<ObjectTag>();
            rights.add(new ObjectTag("rightsPublicRead", false));
            rights.add(new ObjectTag("rightsPublicModify", false));
            rights.add(new ObjectTag("rightsUserLogins", new ArrayList<String>(Arrays.asList(ObjectTagUtils.findFirstObject("author", String.class, layer)))));
            for (String name : new String[] { "rightsUserReads", "rightsUserModifies", "rightsUserAdmins" }) {
                rights.add(new ObjectTag(name, new ArrayList<Boolean>(Arrays.asList(true))));
            }
            return rights;
        }

        private boolean isAdmin(String login, List<ObjectTag> rights) {
            List<?> logins = ObjectTagUtils.findFirstObject("rightsUserLogins", ArrayList.class, rights);
            List<?> admins = ObjectTagUtils.findFirstObject("rightsUserAdmins", ArrayList.class, rights);
            int i = logins.indexOf(login);
            return i >= 0 && Boolean.TRUE.equals(admins.get(i));
        }
    }

    /** Organization rating: votes.csv, orgId;login;rate;comment, one vote a line. */
    class Ratings implements UnifiedOrganizationRatingService {
        private final Connections connections;

        Ratings(Connections connections) {
            this.connections = connections;
        }

        public synchronized Integer voteFor(AuthenticationKey key, long orgId, int rate, String comment) {
            if (key == null || !connections.isValid(key)) {
                throw new SecurityException("not authenticated");
            }
            try {
                FileUtils.writeStringToFile(new File(data, "votes.csv"), orgId + ";" + key.getLogin() + ";" + rate + ";"
                        + (comment == null ? "" : comment.replace('\n', ' ')) + "\n", "UTF-8", true);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return ratingFor(key, orgId);
        }

        public Integer ratingFor(AuthenticationKey key, long orgId) {
            int[] votes = votes(orgId);
            return votes[0] - votes[1];
        }

        /** Votes for and against an organization. */
        private synchronized int[] votes(long orgId) {
            int[] votes = new int[2];
            for (String[] row : rows("votes.csv")) {
                if (Long.parseLong(row[0]) == orgId) {
                    votes[Integer.parseInt(row[2]) > 0 ? 0 : 1]++;
                }
            }
            return votes;
        }

        public byte[] interact(int cmd, byte[] request) {
            ZipXMLContextFactory factory = new ZipXMLContextFactory();
            if (cmd != GET_VOTE_FOR || !factory.read(request)) {
                return new byte[0];
            }
            int[] votes = votes(ObjectTagUtils.findFirstObject(TAG_ORGANIZATION_ID, Long.class, factory.getObjectTags()));
            DefaultDocumentBuilder answer = new DefaultDocumentBuilder();
            answer.write(new ObjectTag(TAG_PLUS, votes[0]));
            answer.write(new ObjectTag(TAG_MINUS, votes[1]));
            return factory.write(answer);
        }
    }

    /**
     * Bank cards an organization takes: cards.csv, orgId;card name; each opening of an
     * organization's card is counted in opened.csv, orgId a line.
     */
    class OrganizationCards implements OrganizationCardService {
        public synchronized byte[] interact(int command, byte[] info) {
            ZipXMLContextFactory factory = new ZipXMLContextFactory();
            if (!factory.read(info)) {
                return new byte[0];
            }
            Long orgId = ObjectTagUtils.findFirstObject(TAG_ORGANIZATION_ID, Long.class, factory.getObjectTags());
            DefaultDocumentBuilder answer = new DefaultDocumentBuilder();
            if (command == SEND_CARD_OPEN) {
                try {
                    FileUtils.writeStringToFile(new File(data, "opened.csv"), orgId + "\n", "UTF-8", true);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            } else if (command == GET_CARD_LIST) {
                ArrayList<Card> cards = new ArrayList<Card>();
                for (String[] row : rows("cards.csv")) {
                    if (row[0].equals(String.valueOf(orgId))) {
                        Card card = new Card();
                        card.setName(row[1]);
                        cards.add(card);
                    }
                }
                answer.write(new ObjectTag(TAG_CARD_LIST, cards));
            }
            return factory.write(answer);
        }
    }

    /** Additional menu items of an organization: menus.csv, orgId;item id. */
    public class Menus {
        public List<AdvancedMenuObject> getAdvancedMenuItems(AuthenticationKey key, long orgId) {
            List<AdvancedMenuObject> items = new ArrayList<AdvancedMenuObject>();
            for (String[] row : rows("menus.csv")) {
                if (Long.parseLong(row[0]) == orgId) {
                    AdvancedMenuObject item = new AdvancedMenuObject();
                    item.setId(Long.valueOf(row[1]));
                    items.add(item);
                }
            }
            return items;
        }
    }

    /**
     * A remote geometry container: containers/&lt;name&gt;.csv, id;geoObjectId;label;WKT a line,
     * held by the desktop's own file container and served at /containers/&lt;name&gt;.
     */
    private GeometryContainer container(String name) throws Exception {
        ShareGeometryContainer container = new ShareGeometryContainer(null, new File(data, "containers/" + name + ".bin"), new JtsKeeperFactory());
        WKTReader reader = new WKTReader();
        for (String[] row : rows("containers/" + name + ".csv")) {
            Geometry<?> geometry = new JtsKeeperFactory().createGeometry(reader.read(row[3]));
            geometry.setGeoObjectId(asLong(row[1]));
            geometry.setLabelString(row[2]);
            container.addGeometry(geometry, Long.parseLong(row[0]));
        }
        return container;
    }

    /** Server messages: messages.txt, one "client|text" a line, stamped with the file's time. */
    private MessageServiceImpl messages() throws Exception {
        MessageServiceImpl messages = new MessageServiceImpl();
        File file = new File(data, "messages.txt");
        long time = file.lastModified();
        for (String line : FileUtils.readLines(file, "UTF-8")) {
            int bar = line.indexOf('|');
            if (bar > 0) {
                messages.putMessage(time++, line.substring(bar + 1), (Serializable) line.substring(0, bar));
            }
        }
        return messages;
    }
}
