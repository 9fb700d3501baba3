/*
 * Tapestry IoC module that wires a JavaScript-based Configuration into the application. Two
 * environment variables supply the configuration home directory and the global file name as
 * symbols. readConfiguration combines these with the application name and version symbols to load
 * the global file plus one file per application and version. The resulting Configuration service
 * is decorated to set up log4j and names the file PortalConstants is built from. The configuration
 * is also read a second time, independently, to override Tapestry factory defaults such as
 * production mode.
 */
package ru.cyneza.geo.web.coretapesry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import name.evnevan.defense.Defense;
import name.evnevan.jsconfiguration.Configuration;
import name.evnevan.jsconfiguration.ConfigurationBuilder;

import org.apache.log4j.PropertyConfigurator;
import org.apache.tapestry5.ioc.MappedConfiguration;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.Symbol;

import ru.cyneza.geo.services.PortalConstants;

public class ConfigurationModule {
    /**
     * Used only to build the per-application file name; for example, name geo and version 1.0
     * select geo/geo-1.0.conf.js under the home directory.
     */
    public static final String APPLICATION_VERSION = "core-tapestry-app-version";
    public static final String APPLICATION_NAME = "core-tapestry-app-name";

    /**
     * Symbol names under which the two environment values are published; buildConfiguration and
     * contributeFactoryDefaults inject them by these names.
     */
    public static final String JS_CONFIGURATION_HOME = "core-tapetstry-js-home";
    public static final String JS_CONFIGURATION_GLOBAL_CONF = "core-tapetstry-js-global";

    private static final String ENV_JS_CONFIGURATION_HOME = "JS_CONFIGURATION_HOME";
    private static final String ENV_JS_CONFIGURATION_GLOBAL_CONF = "JS_CONFIGURATION_GLOBAL_CONF";

    public static void contributeApplicationDefaults(MappedConfiguration<String, String> configuration) {
        // Both checks run before any symbol is added, so problems are reported against the
        // environment variable names given in these messages.
        Defense.notBlank(System.getenv(ENV_JS_CONFIGURATION_HOME), "ENV_JS_CONFIGURATION_HOME ($JS_CONFIGURATION_HOME)");
        Defense.notBlank(System.getenv(ENV_JS_CONFIGURATION_GLOBAL_CONF), "ENV_JS_CONFIGURATION_GLOBAL_CONF ($JS_CONFIGURATION_GLOBAL_CONF)");

        configuration.add(JS_CONFIGURATION_HOME, System.getenv(ENV_JS_CONFIGURATION_HOME));
        configuration.add(JS_CONFIGURATION_GLOBAL_CONF, System.getenv(ENV_JS_CONFIGURATION_GLOBAL_CONF));
    }

    /**
     * Builds the Configuration service from the four symbols; Tapestry then applies
     * decorateConfiguration below to the result.
     */
    public static Configuration buildConfiguration(@Inject @Symbol(JS_CONFIGURATION_HOME) String homePath,
            @Inject @Symbol(JS_CONFIGURATION_GLOBAL_CONF) String globalConf,
            @Inject @Symbol(APPLICATION_NAME) String applicationName,
            @Inject @Symbol(APPLICATION_VERSION) String applicationVersion) {
        return readConfiguration(homePath, globalConf, applicationName, applicationVersion);
    }

    /**
     * An instance builder method, so Tapestry creates an instance of this module. The bean named
     * portalConstants is read from the file whose path is stored under paths.portalConstants.
     */
    public PortalConstants buildPortalConstants(Configuration configuration) throws IOException {
        ConfigurationBuilder configurationBuilder = ConfigurationBuilder.create();
        File file = new File(configuration.get(String.class, "paths.portalConstants").toString());
        FileInputStream fileInputStream = new FileInputStream(file);
        PortalConstants portalConstants = configurationBuilder.addStreamResource(fileInputStream).build().getBean(PortalConstants.class, "portalConstants");
        fileInputStream.close();
        return portalConstants;
    }

    /**
     * Loads its own Configuration from the same symbols and files, separate from the service built
     * by buildConfiguration and its log4j decoration.
     */
    public static void contributeFactoryDefaults(final MappedConfiguration<String, String> configuration,
            @Inject @Symbol(JS_CONFIGURATION_HOME) String homePath,
            @Inject @Symbol(JS_CONFIGURATION_GLOBAL_CONF) String globalConf,
            @Inject @Symbol(APPLICATION_NAME) String applicationName,
            @Inject @Symbol(APPLICATION_VERSION) String applicationVersion) {

        Configuration jsconfiguration = readConfiguration(homePath, globalConf, applicationName, applicationVersion);

        // The result is unboxed to a primitive, so a null from find throws NullPointerException
        // here.
        boolean production = jsconfiguration.find(Boolean.class, "app.productionMode");

        // The supported locale is fixed to ru, whatever the configuration files say.
        configuration.override("tapestry.supported-locales", "ru");
        configuration.override("tapestry.production-mode", String.valueOf(production));
        // These two values are passed to Tapestry as text, exactly as the configuration holds
        // them.
        configuration.override("tapestry.combine-scripts", jsconfiguration.get(String.class, "app.combineScripts"));
        configuration.override("tapestry.compress-whitespace", jsconfiguration.get(String.class, "app.compressWhitespace"));

        configuration.override("tapestry.application-version", applicationVersion);

        // GZIP compression is switched off in every mode.
        configuration.override("tapestry.gzip-compression-enabled", "false");

        // In production mode, file changes are checked every 60 seconds; otherwise Tapestry keeps
        // its own default interval.
        if (production) {
            configuration.override("tapestry.file-check-interval", "60");
        }
    }

    /**
     * Runs when the Configuration service is built. It configures log4j from the file at
     * paths.log4location and returns the same instance unchanged.
     */
    public Configuration decorateConfiguration(Configuration configuration) {
        String log4jconfigurationfile = configuration.get(String.class, "paths.log4location");
        PropertyConfigurator.configure(log4jconfigurationfile);

        return configuration;
    }

    /**
     * All four inputs must be non-blank. Files are added global first, then application-specific;
     * for example, home conf, global global.conf.js, name geo and version 1.0 read
     * conf/global.conf.js and then conf/geo/geo-1.0.conf.js.
     */
    private static Configuration readConfiguration(String homePath, String globalConf, String applicationName, String applicationVersion) {
        Defense.notBlank(homePath, "homePath");
        Defense.notBlank(globalConf, "globalConf");
        Defense.notBlank(applicationName, "applicationName");
        Defense.notBlank(applicationVersion, "applicationVersion");

        File home = new File(homePath);
        File appHome = new File(home, applicationName);

        return ConfigurationBuilder.create().
                addFileResource(new File(home, globalConf)).
                addFileResource(new File(appHome, applicationName + "-" + applicationVersion + ".conf.js")).
                build();
    }

}
