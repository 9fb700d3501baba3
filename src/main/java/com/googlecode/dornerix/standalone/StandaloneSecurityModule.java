/*
 * Tapestry IoC module that pulls in SecurityModule through @SubModule and binds the standalone
 * security services.
 */
package com.googlecode.dornerix.standalone;

import com.googlecode.dornerix.SecurityInfoProvider;
import com.googlecode.dornerix.SecurityModule;
import com.googlecode.dornerix.standalone.internal.AuthenticationServiceImpl;

import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.SubModule;

/**
 * Modular module bundle with binding utility methods.
 */
@SubModule(SecurityModule.class)
public class StandaloneSecurityModule {

    /**
     * Tapestry calls this static bind method by convention. The container builds the bound classes
     * and must supply their constructor parameters, such as the HttpPrincipalStateService and
     * Realm needed by StandaloneSecurityInfoProvider, which are not bound here.
     */
    public static void bind(ServiceBinder binder) {
        binder.bind(SecurityInfoProvider.class, StandaloneSecurityInfoProvider.class);
        binder.bind(AuthenticationService.class, AuthenticationServiceImpl.class);
    }
}
