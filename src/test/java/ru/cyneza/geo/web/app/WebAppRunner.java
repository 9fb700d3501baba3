package ru.cyneza.geo.web.app;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.DaoManagerCreator;
import com.googlecode.telvelix.models.EntityBean;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.playbill.WebTown;
import sessionstore.SessionStoreServlet;

/**
 * Runs the portal web application (a copy of src/main/webapp) and the session store
 * stand-in in one embedded Jetty, once per test JVM (on a free port unless the system property
 * portal.port names one); an empty database gets the default town. Needs JS_CONFIGURATION_HOME
 * (src/main/conf) and JS_CONFIGURATION_GLOBAL_CONF (global.conf.js) in the environment.
 */
public final class WebAppRunner {

    /**
     * Null until a start succeeds; once set, start() returns it without starting anything.
     */
    private static String base;
    private static WebAppContext portal;
    /**
     * Final URL of the previous response; page-relative paths are resolved against it.
     */
    private static URL last;
    private static File webapp;

    /**
     * Runs the portal until the process ends, on the port of the system property portal.port.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("portal at " + start());
        // Blocks until the server stops.
        portal.getServer().join();
    }

    /**
     * Each caller begins as a guest, without the session cookie of an earlier test.
     */
    public static synchronized String start() throws Exception {
        // Done before the started check, so every caller drops the session, not only the first.
        CookieHandler.setDefault(new CookieManager());
        if (base != null) {
            return base;
        }
        // 0, or no property, means any free port. The chosen one is written back to portal.port so
        // later reads of the property see it.
        int port = Integer.getInteger("portal.port", 0);
        if (port == 0) {
            ServerSocket socket = new ServerSocket(0);
            try {
                port = socket.getLocalPort();
            } finally {
                socket.close();
            }
            System.setProperty("portal.port", String.valueOf(port));
        }

        webapp = Files.createTempDirectory("portal-webapp").toFile();
        FileUtils.copyDirectory(new File("src/main/webapp"), webapp);

        portal = new WebAppContext(webapp.getPath(), "/");
        // Classes come from the test classpath first. The casts in registry() and the DAO calls
        // then share classes with the application; otherwise they could fail with
        // ClassCastException.
        portal.setParentLoaderPriority(true);
        ServletContextHandler store = new ServletContextHandler();
        store.setContextPath("/session-store");
        store.addServlet(SessionStoreServlet.class, "/*");

        Server server = new Server(port);
        HandlerList handlers = new HandlerList();
        // HandlerList tries handlers in order. The portal at "/" would take /session-store
        // requests if it came first.
        handlers.addHandler(store);
        handlers.addHandler(portal);
        server.setHandler(handlers);
        server.start();
        // Jetty's start does not throw when the web application fails to deploy; the failure is
        // only recorded on the context, hence this check.
        if (portal.getUnavailableException() != null) {
            throw new IllegalStateException(portal.getUnavailableException());
        }
        // Set only after a good start, so a failed start is tried again on the next call.
        base = "http://localhost:" + port;
        defaultTown();
        return base;
    }

    /**
     * WebTownService needs the default town (key nvkz) with its branch; an empty database gets them.
     */
    private static void defaultTown() {
        DaoManager dm = daoManager();
        try {
            // The early return still closes dm in the finally.
            if (!dm.getGenericDao().findAllByProperty(WebTown.class, "key", "nvkz").isEmpty()) {
                return;
            }
        } finally {
            dm.close();
        }
        Town town = new Town();
        town.setName("Новокузнецк");
        WebTown webTown = new WebTown();
        webTown.setKey("nvkz");
        webTown.setTown(town);
        webTown.setEnabled(true);
        RSBranch branch = new RSBranch();
        branch.setName("Новокузнецк");
        branch.setMainTown(town);
        branch.setTimeZone("Asia/Novokuznetsk");
        // The town goes first because the other two refer to it.
        save(town, webTown, branch);
    }

    /**
     * Status and body of a request; a non-null form is posted (application/x-www-form-urlencoded).
     */
    public static String[] request(String path, String form) throws IOException {
        // Tapestry 5.1 writes page-relative links: they resolve against the page last fetched
        URL url = path.startsWith("/") ? new URL(base + path) : new URL(last, path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // Tapestry answers a form post with a redirect. Following it returns the page that post
        // leads to.
        c.setInstanceFollowRedirects(true);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        int status = c.getResponseCode();
        // Read after getResponseCode, so it is the URL after redirects.
        last = c.getURL();
        // Statuses of 400 and above have their body on the error stream, which may be null. The
        // body is then "".
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String body = "";
        if (in != null) {
            body = IOUtils.toString(in, "UTF-8");
            in.close();
        }
        return new String[] { String.valueOf(status), body };
    }

    /**
     * Posts the form with the given id found in html (its action and hidden fields) plus the
     * given fields, e.g. "username=u&password=p".
     */
    public static String[] submit(String html, String formId, String fields) throws IOException {
        // formId goes into the pattern unescaped, so it must hold no regex metacharacters. The
        // lazy match stops at the first </form>. DOTALL lets it span lines.
        java.util.regex.Matcher form = java.util.regex.Pattern.compile(
                "<form[^>]*id=\"" + formId + "\"[^>]*>(.*?)</form>", java.util.regex.Pattern.DOTALL).matcher(html);
        if (!form.find()) {
            throw new AssertionError("no form " + formId + " in " + html);
        }
        // Searched in the whole match, including the opening tag. Without an action attribute,
        // group(1) below throws IllegalStateException.
        java.util.regex.Matcher action = java.util.regex.Pattern.compile("action=\"([^\"]*)\"").matcher(form.group());
        action.find();
        // The given fields are used as written. Only hidden fields get encoded.
        StringBuilder body = new StringBuilder(fields);
        java.util.regex.Matcher hidden = java.util.regex.Pattern.compile("<input[^>]*type=\"hidden\"[^>]*>").matcher(form.group(1));
        while (hidden.find()) {
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(hidden.group());
            java.util.regex.Matcher value = java.util.regex.Pattern.compile("value=\"([^\"]*)\"").matcher(hidden.group());
            // A hidden input lacking name or value is skipped. Only &amp; is unescaped in the
            // value.
            if (name.find() && value.find()) {
                body.append('&').append(java.net.URLEncoder.encode(name.group(1), "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(value.group(1).replace("&amp;", "&"), "UTF-8"));
            }
        }
        // A relative action resolves against the page fetched last.
        return request(action.group(1).replace("&amp;", "&"), body.toString());
    }

    /**
     * A fresh DaoManager of the running application; the caller closes it.
     */
    public static DaoManager daoManager() {
        return registry().getService(DaoManagerCreator.class).createDaoManager();
    }

    /**
     * Stores the entities in one transaction.
     */
    @SuppressWarnings("unchecked")
    public static void save(EntityBean<?>... beans) {
        DaoManager dm = daoManager();
        try {
            dm.begin();
            for (EntityBean<?> bean : beans) {
                dm.getGenericDao().save(bean);
            }
            dm.commit();
        } finally {
            dm.close();
        }
    }

    /**
     * The directory the application runs from.
     */
    public static File webapp() {
        return webapp;
    }

    /**
     * The registry of the running application.
     */
    public static org.apache.tapestry5.ioc.Registry registry() {
        return (org.apache.tapestry5.ioc.Registry) portal.getServletContext().getAttribute(
                org.apache.tapestry5.TapestryFilter.REGISTRY_CONTEXT_NAME);
    }

    private WebAppRunner() {
    }
}
