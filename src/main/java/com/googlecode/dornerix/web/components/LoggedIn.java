/*
 * Conditional component that renders when the security service reports a logged-in user, unless
 * negate inverts it.
 */
package com.googlecode.dornerix.web.components;

import com.googlecode.dornerix.SecurityService;
import com.googlecode.dornerix.web.base.AbstractConditionalWithNegate;

import org.apache.tapestry5.ioc.annotations.Inject;

/**
 * Is logged in
 */
public class LoggedIn extends AbstractConditionalWithNegate {
    @Inject
    private SecurityService securityService;

    @Override
    protected boolean condition() {
        return securityService.isLoggedIn();
    }
}
