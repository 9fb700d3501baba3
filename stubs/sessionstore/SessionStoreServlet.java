package sessionstore;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ru.pellatec.JSONServicesDispatcher;
import ru.pellatec.JSONServicesDispatcherConfiguration;

/**
 * STAND-IN for the remote session store that the portal calls through ru.pellatec.webservice
 * (PortalConstants.webServices "sessionService" and "tokenService"); no registry serves it and
 * the program holds no implementation. Records live in memory: each record id maps to its own
 * key/value data. Mapped at "/*" of its own context, e.g. http://localhost:PORT/session-store,
 * it answers POST .../sessionService/METHOD and .../tokenService/METHOD with the "json"
 * parameter {jsonParams: [...]}.
 */
public class SessionStoreServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private final Map<String, Map<String, String>> records = new ConcurrentHashMap<String, Map<String, String>>();

    private final JSONServicesDispatcher dispatcher = new JSONServicesDispatcher("", Arrays.asList(
            new JSONServicesDispatcherConfiguration("sessionService", new SessionService()),
            new JSONServicesDispatcherConfiguration("tokenService", new TokenService())));

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        if (!dispatcher.dispatch(req, resp)) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    private String generate() {
        String id = UUID.randomUUID().toString();
        records.put(id, new HashMap<String, String>());
        return id;
    }

    private Map<String, String> record(String id) {
        Map<String, String> data = records.get(id);
        if (data == null) {
            data = new HashMap<String, String>();
            records.put(id, data);
        }
        return data;
    }

    public class SessionService {
        public String generateSessionRecord() {
            return generate();
        }

        public void createSessionRecord(String id) {
            record(id);
        }

        public void destroySessionRecord(String id) {
            records.remove(id);
        }

        public void addSessionData(String id, String key, String value) {
            record(id).put(key, value);
        }

        public String getSessionData(String id, String key) {
            Map<String, String> data = records.get(id);
            return data == null ? null : data.get(key);
        }

        public void removeSessionData(String id, String key) {
            Map<String, String> data = records.get(id);
            if (data != null) {
                data.remove(key);
            }
        }
    }

    public class TokenService {
        public String generateTokenRecord() {
            return generate();
        }

        public void createTokenRecord(String id) {
            record(id);
        }

        public void destroyTokenRecord(String id) {
            records.remove(id);
        }

        public void addTokenData(String id, String key, String value) {
            record(id).put(key, value);
        }

        public String getTokenData(String id, String key) {
            Map<String, String> data = records.get(id);
            return data == null ? null : data.get(key);
        }

        public void removeTokenData(String id, String key) {
            Map<String, String> data = records.get(id);
            if (data != null) {
                data.remove(key);
            }
        }
    }
}
