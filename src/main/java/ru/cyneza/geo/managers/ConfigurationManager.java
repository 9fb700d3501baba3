/*
 * Builds the application's startup configuration by loading bundled defaults from
 * META-INF/4geo.properties, letting existing system properties override them, and installing the
 * merged set as the JVM system properties. The constructor then loads saved settings from
 * var/settings.bin and registers the settings manager as the first configuration listener. It also
 * sets Swing tooltip behaviour and builds the TownManager from the last town id, handing it the
 * shared listener list. Later getters derive the database URL and index directory from the town
 * manager, falling back to a URL property or a temporary directory. The DAO factory is injected
 * through a setter and stays null until set.
 */
package ru.cyneza.geo.managers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ToolTipManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.ConfigureGeoWorkAround;
import ru.cyneza.geo.app.command.GetAppPath;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.utils.IO;

public class ConfigurationManager {

    private static final Logger logger = LoggerFactory.getLogger(ConfigurationManager.class);

    private DaoManagerFactory daoManagerFactory;
    private TownManager townManager;
    /**
     * This list object is handed to TownManager in the constructor, so additions and removals made
     * through this class act on that same list.
     */
    private List<ConfigurationListener> configurationListeners = new ArrayList<ConfigurationListener>();
    private SettingsManager settingsManager;
    private File indexDir;

    public ConfigurationManager() {

        // Runs before the settings manager, the work-around check and TownManager creation, so
        // all of them (the default update server address too) see the merged system properties.
        configureSystemProperties();
        settingsManager = new SettingsManager("var/settings.bin");

        configurationListeners.add(settingsManager);

        // Disabling lightweight popups makes Swing show tooltips in heavyweight windows, and a
        // zero initial delay makes them appear immediately on hover.
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
        ToolTipManager.sharedInstance().setInitialDelay(0);

        ConfigureGeoWorkAround.checkWorkAround();

        townManager = new TownManager(settingsManager.getApplicationSettings().getLastTownId(), configurationListeners);

    }

    public void configureSystemProperties() {

        try {

            InputStream propFile = getClass().getClassLoader().getResourceAsStream("META-INF/4geo.properties");
            Properties p = new Properties();
            // An IOException here is only logged, and the system properties stay untouched because
            // setProperties runs only after a successful load.
            p.load(propFile);
            // system properties override the bundled defaults
            p.putAll(System.getProperties());

            updateProperties(p);

            // Replaces the whole system property set with the merge: bundled defaults, then every
            // prior system property over them, then the updates.
            System.setProperties(p);

        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }

    }

    private void updateProperties(Properties properties) {

        GetAppPath.Path path = new GetAppPath.Path();
        new GetAppPath().execute(path);

        // Forced to false after the merge, so neither the bundled file nor a command-line property
        // can change this value.
        properties.put("mozswing.gtklaf_check", "false");

    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public File getGeometryFile() {
        return townManager.getGeometryFile();
    }

    public String getBaseUrl() {
        // An explicit connection URL property wins; otherwise the URL is an embedded Derby one on
        // the town's base file, with create=true so Derby creates the database if it is absent,
        // e.g. base file /data/town gives "jdbc:derby:/data/town;create=true".
        if (System.getProperty("4geo.persistent.connection.url") != null) {
            return System.getProperty("4geo.persistent.connection.url");
        }
        return "jdbc:derby:" + townManager.getBaseFile().getAbsoluteFile().toString() + ";create=true";
    }

    public TownManager getTownManager() {
        return townManager;
    }

    /**
     * When the town gives no index directory, a temporary directory is created on the first call
     * and cached in indexDir, so every later call returns that same directory.
     */
    public File getIndexDir() {
        if (townManager.getIndexDir() == null) {
            if (indexDir == null) {
                indexDir = IO.createTempDir("index", "temp");
                indexDir.deleteOnExit();
            }
            return indexDir;
        } else {
            return townManager.getIndexDir();
        }
    }

    public void addConfigurationListener(final ConfigurationListener cl) {
        configurationListeners.add(cl);
    }

    public void removeConfigurationListener(final ConfigurationListener cl) {
        configurationListeners.remove(cl);
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }
}
