/*
 * Conditional component that renders its body when the security service reports a guest, unless
 * negate inverts it.
 */
package com.googlecode.dornerix.web.components;

import com.googlecode.dornerix.SecurityService;
import com.googlecode.dornerix.web.base.AbstractConditionalWithNegate;

import org.apache.tapestry5.ioc.annotations.Inject;

/**
 * Guest
 */
public class Guest extends AbstractConditionalWithNegate {
    @Inject
    private SecurityService securityService;

    @Override
    protected boolean condition() {
        return securityService.isGuest();
    }
}
