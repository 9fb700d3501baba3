/*
 * Checks roles by passing the array given at construction to SecurityService.hasAnyRoleAssert on
 * each intercept call. Both arguments go through Defense.notNull, and the array is stored as
 * passed, not copied.
 */
package com.googlecode.dornerix.internal.interceptors;

import com.googlecode.dornerix.SecurityService;

import name.evnevan.defense.Defense;

public class RequiresAnyRoleInterceptor implements SecurityInterceptor {

    private final SecurityService securityService;
    private final String[] roles;

    public RequiresAnyRoleInterceptor(SecurityService securityService, String[] roles) {
        Defense.notNull(securityService, "securityService");
        Defense.notNull(roles, "roles");
        this.securityService = securityService;
        this.roles = roles;
    }

    @Override
    public void intercept() {
        securityService.hasAnyRoleAssert(roles);
    }
}
