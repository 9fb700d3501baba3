/*
 * Passes role groups, one inner array per RolesSet as built by InterceptorServiceImpl, to
 * SecurityService.hasAnyRolesSetAssert on each intercept call. Both arguments go through
 * Defense.notNull before being stored.
 */
package com.googlecode.dornerix.internal.interceptors;

import com.googlecode.dornerix.SecurityService;

import name.evnevan.defense.Defense;

public class RequiresAnyRolesSetInterceptor implements SecurityInterceptor {

    private final SecurityService securityService;
    private final String[][] rolesSet;

    public RequiresAnyRolesSetInterceptor(SecurityService securityService, String[][] rolesSet) {
        Defense.notNull(securityService, "securityService");
        Defense.notNull(rolesSet, "rolesSet");
        this.securityService = securityService;
        this.rolesSet = rolesSet;
    }

    @Override
    public void intercept() {
        securityService.hasAnyRolesSetAssert(rolesSet);
    }
}
