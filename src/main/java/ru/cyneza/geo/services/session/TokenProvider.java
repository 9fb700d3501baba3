package ru.cyneza.geo.services.session;

/**
 * Token form of session data: createToken returns a token that the other calls take to reach its
 * named data.
 */
public interface TokenProvider {

    String createToken(String user);

    void destroyToken(String token);

    String getTokenData(String token, String name);

    void addTokenData(String token, String name, String value);

    void removeTokenData(String token, String name);

}
