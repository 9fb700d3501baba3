/*
 * Tags the current session with a random UUID stored under a fixed attribute key, and reads that
 * tag back.
 */
package ru.cyneza.geo.services.session;

import java.util.UUID;

public class SessionMark {

    private final LocalSessionDispatcher sessionDispatcher;

    private final String key;

    public SessionMark(LocalSessionDispatcher sessionDispatcher, String key) {
        this.sessionDispatcher = sessionDispatcher;
        this.key = key;
    }

    public void markSession() {
        getMarkUUID();
    }

    public boolean isMarkedSession() {
        return (touchUUID() != null);
    }

    public String getMarkUUID() {
        return getMarkUUID(true);
    }

    /**
     * With create false, a fresh UUID is returned but not stored, so repeated calls give different
     * values until one is stored.
     */
    public String getMarkUUID(boolean create) {
        String uuid = touchUUID();
        if (uuid != null)
            return uuid;
        uuid = UUID.randomUUID().toString();
        if (create)
            sessionDispatcher.setAttribute(key, uuid);
        return uuid;
    }

    /**
     * Returns null when there is no session or the stored value is null or empty, so an empty
     * string counts as unmarked.
     */
    protected String touchUUID() {
        if (sessionDispatcher.isSessionExists()) {
            String uuid = sessionDispatcher.getAttribute(key, null);
            if ((uuid != null) && (!uuid.isEmpty()))
                return uuid;
        }
        return null;

    }

}
