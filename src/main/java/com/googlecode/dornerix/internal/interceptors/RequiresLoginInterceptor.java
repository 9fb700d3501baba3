/*
 * Runs the login check: each intercept call invokes isLoggedInAssert on the SecurityService given
 * at construction, which goes through Defense.notNull before being stored.
 */
package com.googlecode.dornerix.internal.interceptors;

import com.googlecode.dornerix.SecurityService;

import name.evnevan.defense.Defense;

public class RequiresLoginInterceptor implements SecurityInterceptor {

    private final SecurityService securityService;

    public RequiresLoginInterceptor(SecurityService securityService) {
        Defense.notNull(securityService, "securityService");
        this.securityService = securityService;
    }

    @Override
    public void intercept() {
        securityService.isLoggedInAssert();
    }
}
