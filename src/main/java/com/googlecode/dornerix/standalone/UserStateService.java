package com.googlecode.dornerix.standalone;

/**
 * Tracks a username in session data, separate from the principal held by
 * HttpPrincipalStateService.
 */
public interface UserStateService {

    /**
     * Load specified username into perthread http session data.
     *
     * @param username
     */
    void login(String username);

    /**
     * @return Currently logged in user's name or null if none.
     */
    String getCurrentUserName();

    /**
     * Unloads username info from http session data.
     */
    void logout();
}
