/*
 * Answers identity and role questions by delegating to the servlet request held by Tapestry's
 * RequestGlobals. Every method looks up the request again on each call and caches nothing, so each
 * answer reflects the request that is current when the method runs.
 */
package com.googlecode.dornerix.container;

import com.googlecode.dornerix.SecurityInfoProvider;

import java.security.Principal;

import org.apache.tapestry5.services.RequestGlobals;

public class ContainerSecurityInfoProvider implements SecurityInfoProvider {
    
    private final RequestGlobals requestGlobals;

    public ContainerSecurityInfoProvider(RequestGlobals requestGlobals) {
        this.requestGlobals = requestGlobals;
    }

    @Override
    public String getRemoteUser() {
        return requestGlobals.getHTTPServletRequest().getRemoteUser();
    }

    @Override
    public Principal getUserPrincipal() {
        return requestGlobals.getHTTPServletRequest().getUserPrincipal();
    }

    @Override
    public boolean isUserInRole(String role) {
        return requestGlobals.getHTTPServletRequest().isUserInRole(role);
    }

}
