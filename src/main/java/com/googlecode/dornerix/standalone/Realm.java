package com.googlecode.dornerix.standalone;

import com.googlecode.dornerix.exceptions.UnknownAccountException;

import java.util.Set;

/**
 * Abstract security repository, usually a database or lightweight filesystem security provider.
 */
public interface Realm {

    /**
     * @param username
     * @return true if username exists in the underlying system.
     */
    boolean exists(String username);

    /**
     * @param username
     * @return All user assigned roles.
     * @throws com.googlecode.dornerix.exceptions.UnknownAccountException
     */
    Set<String> getRoles(String username) throws UnknownAccountException;

    /**
     * @param username
     * @param credential
     * @return True if credential matches stored credentials.
     * @throws com.googlecode.dornerix.exceptions.UnknownAccountException
     */
    boolean credentialMatch(String username, Object credential) throws UnknownAccountException;

    /**
     * @param username
     * @return True if username is locked.
     * @throws com.googlecode.dornerix.exceptions.UnknownAccountException
     */
    boolean locked(String username) throws UnknownAccountException;
}
