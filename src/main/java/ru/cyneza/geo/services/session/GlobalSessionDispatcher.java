/*
 * Contract for a user's session: create and destroy it, read its id and user name, and keep string
 * data by key.
 */
package ru.cyneza.geo.services.session;

public interface GlobalSessionDispatcher {

    void createSession(String user);

    void destroySession();

    String getSessionId();

    void addSessionData(String key, String value);

    String getSessionData(String key);

    void removeSessionData(String key);

    String getCurrentUserName();
}
