package com.googlecode.dornerix.utils;

/**
 * Supplies the role names a component checks against.
 */
public interface RolesSet {
    
    /**
     * @return Current Roles
     */
    String[] roles();
}
