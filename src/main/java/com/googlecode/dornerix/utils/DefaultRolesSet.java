/*
 * Fixed role set: the varargs array is stored as given and returned by roles() without copying.
 */
package com.googlecode.dornerix.utils;

public class DefaultRolesSet implements RolesSet {

    /**
     * Roles
     */
    private final String[] roles;

    /**
     * Creates DefaultRolesSet
     * @param roles Roles
     */
    public DefaultRolesSet(String... roles) {
        this.roles = roles;
    }

    @Override
    public String[] roles() {
        return roles;
    }
}
