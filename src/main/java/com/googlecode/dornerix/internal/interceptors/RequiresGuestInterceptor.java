/*
 * Runs the guest check: each intercept call invokes isGuestAssert on the SecurityService given at
 * construction, which goes through Defense.notNull before being stored.
 */
package com.googlecode.dornerix.internal.interceptors;

import com.googlecode.dornerix.SecurityService;

import name.evnevan.defense.Defense;

public class RequiresGuestInterceptor implements SecurityInterceptor {

    private final SecurityService securityService;

    public RequiresGuestInterceptor(SecurityService securityService) {
        Defense.notNull(securityService, "securityService");
        this.securityService = securityService;
    }

    @Override
    public void intercept() {
        securityService.isGuestAssert();
    }
}
