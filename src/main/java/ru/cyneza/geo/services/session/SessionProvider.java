package ru.cyneza.geo.services.session;

/**
 * Contract to create or destroy a user's session and keep named string data in it.
 */
public interface SessionProvider {

    void createSession(String user);

    void destroySession();

    String getSessionData(String name);

    void addSessionData(String name, String value);

    void removeSessionData(String name);

}
