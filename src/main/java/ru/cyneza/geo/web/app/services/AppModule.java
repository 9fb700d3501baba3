package ru.cyneza.geo.web.app.services;

import org.apache.tapestry5.ioc.Configuration;
import org.apache.tapestry5.ioc.MappedConfiguration;
import org.apache.tapestry5.ioc.annotations.SubModule;

import ru.cyneza.geo.services.MessageService;
import ru.cyneza.geo.services.MessageServiceImpl;
import ru.cyneza.geo.web.HessianDispatcherConfiguration;
import ru.cyneza.geo.web.HessianModule;

import ru.cyneza.geo.web.coretapesry.ConfigurationModule;
import ru.cyneza.geo.web.portal.PortalModule;

/**
 * Module of the portal web application (tapestry.app-package ru.cyneza.geo.web.app): the portal
 * modules plus the application's name and version, which select its JS configuration file
 * (JS_CONFIGURATION_HOME/portal/portal-1.0.conf.js). The server messages service is answered over
 * Hessian at /remoting/MessageService.
 */
@SubModule({ PortalModule.class, HessianModule.class })
public class AppModule {

    public static final String APP_NAME = "portal";
    public static final String APP_VERSION = "1.0";

    // These are application defaults, so a symbol of the same name set as a system property
    // overrides them.
    public static void contributeApplicationDefaults(MappedConfiguration<String, String> configuration) {
        configuration.add(ConfigurationModule.APPLICATION_NAME, APP_NAME);
        configuration.add(ConfigurationModule.APPLICATION_VERSION, APP_VERSION);
        // Same value as APPLICATION_NAME, so both names stay "portal".
        configuration.add(PortalModule.PORTAL_APPLICATION_NAME, APP_NAME);
    }

    public static void contributeHessianDispatcher(Configuration<HessianDispatcherConfiguration> configuration) {
        // One MessageServiceImpl instance answers every call. SERVICE_NAME is the path segment
        // after the Hessian path.
        configuration.add(new HessianDispatcherConfiguration(new MessageServiceImpl(), MessageService.class,
                MessageService.SERVICE_NAME));
    }
}
