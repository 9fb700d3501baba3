/*
 * Links a browser cookie to records in the remote session service. A pair of records is used: one
 * keyed by the session id holds "userName", and one keyed by the user key holds "sessionId".
 * createSession builds or reuses this pair and puts the id in the cookie, and destroySession
 * removes both records and the cookie. The single-key data methods act on the record whose id the
 * cookie currently holds.
 */
package ru.cyneza.geo.services.impl.session;

import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.cookie.CookieManager;
import ru.cyneza.geo.services.session.SessionProvider;

public class SessionProviderImpl extends AbstractSessionProvider implements SessionProvider {

    private final CookieManager cookieManager;

    public SessionProviderImpl(CookieManager cookieManager, final PortalConstants portalConstants) {
        super(portalConstants);
        this.cookieManager = cookieManager;
    }

    @Override
    public void createSession(final String userKey) {
        // With no cookie, the user's own record supplies an earlier session id, if any. A cookie
        // belonging to another user causes both of that user's records to be destroyed and a new
        // id to be generated.
        String sessionId = getSessionId();
        if (sessionId == null) {
            sessionId = getSesionIdByName(userKey);
        } else {
            final String oldUserKey = getSessionData("userName");
            // userKey must not be null here, since equals is called on it.
            if (!userKey.equals(oldUserKey)) {
                destroySessionRecord(sessionId);
                if (oldUserKey != null) {
                    destroySessionRecord(oldUserKey);
                }
                sessionId = null;
            }
        }

        if (sessionId == null) {
            sessionId = generateNewSession();
        }

        // This check reads through the cookie's id, not the local sessionId. With no cookie it
        // always finds null, so both records are written.
        if (getSessionData("userName") == null) {
            addSessionData(sessionId, "userName", userKey);
            createSessionRecord(userKey);
            addSessionData(userKey, "sessionId", sessionId);
        }

        cookieManager.setSessionId(sessionId);
    }

    @Override
    public void destroySession() {
        final String sessionId = cookieManager.getSessionId();
        if (sessionId != null) {
            // The user name is read before the session record is destroyed, because it is stored
            // inside that record.
            final String userKey = getSessionData(sessionId, "userName");
            destroySessionRecord(sessionId);
            if (userKey != null) {
                destroySessionRecord(userKey);
            }
            cookieManager.removeSessionId();
        }
    }

    @Override
    public void addSessionData(final String key, final String value) {
        final String sessionId = cookieManager.getSessionId();
        addSessionData(sessionId, key, value);
    }

    @Override
    public String getSessionData(final String key) {
        final String sessionId = cookieManager.getSessionId();
        return getSessionData(sessionId, key);
    }

    @Override
    public void removeSessionData(final String key) {
        final String sessionId = cookieManager.getSessionId();
        removeSessionData(sessionId, key);
    }

    private String getSesionIdByName(final String userName) {
        return getSessionData(userName, "sessionId");
    }

    private String getSessionId() {
        return cookieManager.getSessionId();
    }
}
