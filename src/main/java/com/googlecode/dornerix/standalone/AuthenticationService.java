package com.googlecode.dornerix.standalone;

import com.googlecode.dornerix.exceptions.AuthenticationException;

/**
 * User managed login service.
 */
public interface AuthenticationService {

    /**
     * Attempts to login specified username with specifier password against the underlying {@link com.googlecode.dornerix.standalone.Realm}.
     *
     * @param username
     * @param plainTextPassword
     */
    void login(String username, String plainTextPassword) throws AuthenticationException;

    /**
     * Logs in user without password authentication.
     *
     * @param username
     */
    void loginForce(String username) throws AuthenticationException;

    /**
     * Logout system unloading all user related objects.
     */
    void logout();

}
