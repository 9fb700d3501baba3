/*
 * Answers user identity and role questions from plain objects. The current principal comes from
 * HttpPrincipalStateService, and roles come from the Realm. Each method fetches the principal
 * afresh, so changes made through the state service show up on the next call.
 */
package com.googlecode.dornerix.standalone;

import com.googlecode.dornerix.SecurityInfoProvider;
import com.googlecode.dornerix.exceptions.UnknownAccountException;

import java.security.Principal;

/**
 * Implementation of {@link com.googlecode.dornerix.SecurityInfoProvider}
 * with standalone security mechanism without using servlet-container's servlets and contexts
 * but just plain java objects.
 */
public class StandaloneSecurityInfoProvider implements SecurityInfoProvider {

    private final HttpPrincipalStateService httpPrincipalStateService;
    private final Realm realm;

    public StandaloneSecurityInfoProvider(HttpPrincipalStateService httpPrincipalStateService, Realm realm) {
        this.httpPrincipalStateService = httpPrincipalStateService;
        this.realm = realm;
    }

    @Override
    public String getRemoteUser() {
        HttpPrincipal principal = getPrincipal();
        // With no stored principal the remote user is null rather than an exception.
        return principal == null ? null : principal.getName();
    }

    @Override
    public Principal getUserPrincipal() {
        return getPrincipal();
    }

    @Override
    public boolean isUserInRole(String role) {
        HttpPrincipal principal = getPrincipal();
        if (principal == null) {
            return false;
        }
        String username = principal.getName();
        // A principal whose name the realm does not know simply lacks every role.
        if (realm.exists(username)) {
            try {
                return realm.getRoles(username).contains(role);
            } catch (UnknownAccountException e) {
                // exists has just confirmed the account, so UnknownAccountException here means the
                // realm's answers disagree; it is raised as an IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    private HttpPrincipal getPrincipal() {
        return httpPrincipalStateService.getHttpPrincipal();
    }
}
