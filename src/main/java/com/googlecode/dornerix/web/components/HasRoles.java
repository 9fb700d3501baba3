/*
 * Conditional component that renders when the security service's hasRoles check passes for the
 * given roles. The required roles parameter is a literal-prefixed RolesSet, and negate inverts the
 * result.
 */
package com.googlecode.dornerix.web.components;

import com.googlecode.dornerix.SecurityService;
import com.googlecode.dornerix.utils.RolesSet;
import com.googlecode.dornerix.web.base.AbstractConditionalWithNegate;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.ioc.annotations.Inject;

/**
 * Has roles
 */
public class HasRoles extends AbstractConditionalWithNegate {
    @Inject
    private SecurityService securityService;
    @Parameter(required = true, defaultPrefix = "literal", allowNull = false)
    private RolesSet roles;

    @Override
    protected boolean condition() {
        return securityService.hasRoles(roles.roles());
    }
}
