/*
 * Checks roles by handing the array given at construction to SecurityService.hasRolesAssert on
 * each intercept call. The service and the array both go through Defense.notNull, and the array is
 * kept by reference.
 */
package com.googlecode.dornerix.internal.interceptors;

import com.googlecode.dornerix.SecurityService;

import name.evnevan.defense.Defense;

public class RequiresRolesInterceptor implements SecurityInterceptor {

    private final SecurityService securityService;
    private final String[] roles;

    public RequiresRolesInterceptor(SecurityService securityService, String[] roles) {
        Defense.notNull(securityService, "securityService");
        Defense.notNull(roles, "roles");
        this.securityService = securityService;
        this.roles = roles;
    }

    @Override
    public void intercept() {
        securityService.hasRolesAssert(roles);
    }
}
