/*
 * Tapestry IoC module that includes SecurityModule and binds SecurityInfoProvider to the
 * container-backed implementation.
 */
package com.googlecode.dornerix.container;

import com.googlecode.dornerix.SecurityInfoProvider;
import com.googlecode.dornerix.SecurityModule;

import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.SubModule;

@SubModule(SecurityModule.class)
public class ContainerSecurityModule {

    /**
     * Tapestry IoC calls this static method while building the registry to collect service
     * bindings.
     */
    public static void bind(ServiceBinder binder) {
        binder.bind(SecurityInfoProvider.class, ContainerSecurityInfoProvider.class);
    }
    
}
