/*
 * Registers the Hessian dispatcher, supplies the default Hessian path symbol, and places the
 * dispatcher in Tapestry's master dispatcher chain.
 */
package ru.cyneza.geo.web;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.tapestry5.ioc.MappedConfiguration;
import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.services.Dispatcher;

public class HessianModule {

	public static final String HESSIAN_PATH = "hessian.path";

	public static void contributeFactoryDefaults(MappedConfiguration<String, String> configuration,
			Configuration config) {
		// Factory default; the dispatcher's URL pattern uses "/remoting" unless the symbol is
		// overridden.
		configuration.add(HESSIAN_PATH, "/remoting");
	}

	public static void bind(ServiceBinder binder) {
		binder.bind(HessianDispatcher.class);
	}

	public void contributeMasterDispatcher(HessianDispatcher dispatcher,
			OrderedConfiguration<Dispatcher> configuration) {
		// Ordered before the ComponentEvent dispatcher so Hessian paths are claimed first.
		configuration.add("Hessian", dispatcher, "before:ComponentEvent");
	}
}
