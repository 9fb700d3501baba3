/*
 * String constants naming the built-in expression operations, such as and, or, roles and guest.
 */
package com.googlecode.dornerix.expressions;

public interface DefaultOperationNames {
    
    String ALLOW = "allow";
    
    String AND = "and";
    
    String OR = "or";
    
    String ROLES = "roles";
    
    String ANY_ROLE = "anyRole";
    
    String LOGIN = "login";
    
    String GUEST = "guest";

}
