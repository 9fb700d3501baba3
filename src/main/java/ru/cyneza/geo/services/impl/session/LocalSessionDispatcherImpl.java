/*
 * Gives access to the servlet HTTP session of the current request, fetched on each call through
 * Tapestry's RequestGlobals. Reads and removals ask for the session with create set to false, so
 * they never create one; setAttribute is the only method that does. getAttribute(key) throws
 * SessionNotExists when there is no session, while the defaulted variant returns the default
 * instead.
 */
package ru.cyneza.geo.services.impl.session;

import javax.servlet.http.HttpSession;

import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.geo.services.session.LocalSessionDispatcher;
import ru.cyneza.geo.services.session.SessionNotExists;

public class LocalSessionDispatcherImpl implements LocalSessionDispatcher {

    private RequestGlobals requestGlobals;

    public LocalSessionDispatcherImpl(RequestGlobals requestGlobals) {
        this.requestGlobals = requestGlobals;
    }

    @Override
    public boolean isSessionExists() {
        return getSession() != null;
    }

    @Override
    public Object getAttribute(final String key) throws SessionNotExists {
        checkSessionExsists();
        return getSession().getAttribute(key);
    }

    @Override
    public <T> T getAttribute(final String key, final T defaultValue) {
        if (isSessionExists()) {
            final Object value = getSession().getAttribute(key);
            if (value != null) {
                // The cast is unchecked, so the stored object is not tested against T here.
                return (T) value;
            }
        }
        return defaultValue;
    }

    @Override
    public void setAttribute(final String key, final Object object) {
        getSession(true).setAttribute(key, object);
    }

    @Override
    public void removeAttribute(final String key) {
        if (isSessionExists()) {
            getSession().removeAttribute(key);
        }
    }

    private void checkSessionExsists() throws SessionNotExists {
        if (!isSessionExists()) {
            throw new SessionNotExists();
        }
    }

    /**
     * Returns null rather than creating a session when the request has none.
     */
    private HttpSession getSession() {
        return requestGlobals.getHTTPServletRequest().getSession(false);
    }

    private HttpSession getSession(boolean create) {
        return requestGlobals.getHTTPServletRequest().getSession(create);
    }
}
