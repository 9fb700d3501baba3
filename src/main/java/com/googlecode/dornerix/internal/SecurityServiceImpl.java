/*
 * Answers role and login questions by delegating to the security info provider, and offers assert
 * variants that throw a specific exception when a check fails. Login state depends only on whether
 * a user principal exists.
 */
package com.googlecode.dornerix.internal;

import com.googlecode.dornerix.SecurityInfoProvider;
import com.googlecode.dornerix.SecurityService;
import com.googlecode.dornerix.exceptions.ExceptionHelper;
import com.googlecode.dornerix.exceptions.NotGuestException;
import com.googlecode.dornerix.exceptions.UnauthenticatedException;
import com.googlecode.dornerix.exceptions.UnauthorizedException;

import java.security.Principal;

public class SecurityServiceImpl implements SecurityService {
    
    private final SecurityInfoProvider securityInfoProvider;

    public SecurityServiceImpl(SecurityInfoProvider securityInfoProvider) {
        this.securityInfoProvider = securityInfoProvider;
    }

    @Override
    public boolean hasAnyRole(String... roles) {
        for (String role : roles) {
            if (securityInfoProvider.isUserInRole(role)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean hasAnyRolesSet(String[]... rolesSet) {
        for (String[] roles : rolesSet) {
            if (hasRoles(roles)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasRoles(String... roles) {
        for (String role : roles) {
            if (!securityInfoProvider.isUserInRole(role)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isLoggedIn() {
        // isLoggedIn and isGuest test the same principal and are always opposites.
        return securityInfoProvider.getUserPrincipal() != null;        
    }

    @Override
    public boolean isGuest() {
        return securityInfoProvider.getUserPrincipal() == null;
    }

    @Override
    public void hasAnyRoleAssert(String... roles) {
        if (!hasAnyRole(roles)) {
            throw new UnauthorizedException(ExceptionHelper.notHasAnyRole(roles));
        }
    }
    
    @Override
    public void hasAnyRolesSetAssert(String[]... rolesSet) {
        if (!hasAnyRolesSet(rolesSet)) {
            throw new UnauthorizedException(ExceptionHelper.notHasAnyRolesSet(rolesSet));
        }              
    }

    @Override
    public void hasRolesAssert(String... roles) {
        // Checks each role directly instead of calling hasRoles, so the exception names the first
        // missing role. Example: roles {"a","b"} when only a is held reports b.
        for (String role : roles) {
            if (!securityInfoProvider.isUserInRole(role)) {
                throw new UnauthorizedException(ExceptionHelper.notRole(role));
            }
        }
    }

    @Override
    public void isLoggedInAssert() {
        if (!isLoggedIn()) {
            throw new UnauthenticatedException(ExceptionHelper.notLoggedIn());
        }
    }

    @Override
    public void isGuestAssert() {
        if (!isGuest()) {
            throw new NotGuestException(ExceptionHelper.notGuest());
        }
    }

    @Override
    public Principal getPrincipal() {
        return securityInfoProvider.getUserPrincipal();
    }

    @Override
    public String getUsername() {
        return securityInfoProvider.getRemoteUser();
    }
}
