/*
 * Wraps a remote session service reached through a web service client built from the URL stored
 * under "sessionService" in the portal's web service map. Each protected method invokes one named
 * remote method. Records are addressed by a string id, and data inside a record by key. Every
 * method except generateNewSession skips the remote call when the id is null, so a null id has no
 * effect and getSessionData returns null.
 */
package ru.cyneza.geo.services.impl.session;

import com.google.gson.reflect.TypeToken;

import ru.pellatec.webservice.services.WebServiceClient;
import ru.pellatec.webservice.services.impl.WebServiceClientImpl;
import ru.cyneza.geo.services.PortalConstants;

public abstract class AbstractSessionProvider {

    private static final String SESSION_SERVICE_NAME = "sessionService";

    private final WebServiceClient client;

    public AbstractSessionProvider(PortalConstants portalConstants) {
        final String url = portalConstants.getWebServices().get(SESSION_SERVICE_NAME);
        this.client = new WebServiceClientImpl(url);
    }

    protected String generateNewSession() {
        // The anonymous TypeToken subclass keeps the String type available at run time so the
        // reply can be converted to it.
        return client.executeMethod("generateSessionRecord").to(new TypeToken<String>() {});
    }

    protected void createSessionRecord(final String sessionId) {
        if (sessionId != null) {
            client.executeMethod("createSessionRecord", sessionId);
        }
    }

    protected void destroySessionRecord(final String sessionId) {
        if (sessionId != null) {
            client.executeMethod("destroySessionRecord", sessionId);
        }
    }

    protected void addSessionData(final String sessionId, final String key, final String value) {
        if (sessionId != null) {
            client.executeMethod("addSessionData", sessionId, key, value);
        }
    }

    protected String getSessionData(final String sessionId, final String key) {
        String result = null;
        if (sessionId != null) {
            result = client.executeMethod("getSessionData", sessionId, key).to(new TypeToken<String>() {});
        }
        return result;
    }

    protected void removeSessionData(final String sessionId, final String key) {
        if (sessionId != null) {
            client.executeMethod("removeSessionData", sessionId, key);
        }
    }
}
