package ru.cyneza.geo.services.session;

/**
 * Contract for per-session object attributes; the one-argument getter may throw SessionNotExists,
 * and the other takes a fallback value.
 */
public interface LocalSessionDispatcher {

    boolean isSessionExists();

    void setAttribute(String key, Object value);

    Object getAttribute(String key) throws SessionNotExists;

    <T> T getAttribute(String key, T defaultValue);

    void removeAttribute(String key);
}
