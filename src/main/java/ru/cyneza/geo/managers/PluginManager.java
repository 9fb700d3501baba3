/*
 * Finds plugin jars in a directory, loads them together with the jars in its lib subdirectory
 * through one class loader, and creates each plugin from a class named after its jar. Startup
 * plugins are activated at once, and the others are kept for callers to list, activate, deactivate
 * or run statically. A plugin lists integer codes for the services it needs, and if any of them
 * resolves to null the plugin waits in a queue that every service setter retries. Activation
 * initializes a plugin once, with its resolved services and optional Spring contexts, and then
 * calls activate and run.
 */
package ru.cyneza.geo.managers;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.InitializeException;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.carcase.messages.DesktopMessageFactory;
import ru.cyneza.geo.gui.components.external.ContextRunnablePlugin;
import ru.cyneza.geo.gui.components.external.RunnablePlugin;
import ru.cyneza.geo.gui.components.external.StaticPlugin;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.map.MapContext;

public class PluginManager implements InitializingBean {

    private static final String WAIT_PLUGIN_INITIALIZTION = "Подождите пожалуйста, выполняется инициализация плагина";

    /**
     * Prepended to the lowercased jar name to form the package of each plugin class.
     */
    private static final String PLUGINS_PACKAGE = "ru.cyneza.geo.plugins.";

    private static final Logger logger = LoggerFactory.getLogger(PluginManager.class);

    /**
     * Shared by every instance. Entries from addDefaultPlugin are merged into the plugin list only
     * when the constructor runs discovery, so they must be registered before construction.
     */
    private static final List<RunnablePlugin> defaultPlugins = new ArrayList<RunnablePlugin>();

    private ClassLoader pluginClassLoader;

    /**
     * Holds the non-startup jar plugins plus all default plugins. Startup jar plugins are
     * activated but never added here.
     */
    private Collection<RunnablePlugin> plugins;

    private List<RunnablePlugin> waitingToRunPlugins;

    private File pluginDir;

    private File libDir;

    private DaoManagerFactory daoManagerFactory;

    private MapContext mapContext;
    
    private LayerManager layerManager;

    private ConfigurationManager configurationManager;
    
    private Layer organizationBusinessLayer;
    

    /**
     * Set in afterPropertiesSet, so getInstance returns null until the Spring container has
     * finished setting this bean up.
     */
    private static PluginManager instance;

    public static void addDefaultPlugin(RunnablePlugin plugin) {
        defaultPlugins.add(plugin);
    }

    private PluginManager(String pluginDir, ConfigurationManager configurationManager) {
        this.pluginDir = new File(pluginDir);
        libDir = new File(this.pluginDir, "lib");
        this.configurationManager = configurationManager;
        waitingToRunPlugins = new ArrayList<RunnablePlugin>();
        // Discovery runs before any service setter. At this point only service codes 3 and 5
        // (class loader and configuration manager) resolve, so a startup plugin needing any other
        // code is queued.
        reloadPluginCollection();
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        instance = this;
    }

    public static PluginManager getInstance() {
        return instance;
    }

    private void reloadPluginCollection() {
        plugins = new ArrayList<RunnablePlugin>();

        List<URL> classPaths = new ArrayList<URL>();
        List<File> foundPlugins = new ArrayList<File>();
        if (pluginDir.exists()) {
            // load plugins
            for (File candidate : pluginDir.listFiles()) {
                // The suffix check is case-sensitive, so a file ending in .JAR is ignored.
                if (candidate.toString().endsWith(".jar")) {
                    try {
                        File absoluteFile = candidate.getAbsoluteFile();
                        classPaths.add(absoluteFile.toURI().toURL());
                        foundPlugins.add(absoluteFile);
                    } catch (MalformedURLException e) {
                        logger.error(e.getMessage());
                    }
                }
            }
        }
        if (libDir.exists()) {
            // load libs
            for (File candidate : libDir.listFiles()) {
                if (candidate.toString().endsWith(".jar")) {
                    try {
                        classPaths.add(candidate.getAbsoluteFile().toURI().toURL());
                    } catch (MalformedURLException e) {
                        logger.error(e.getMessage());
                    }
                }
            }
        }

        // Built from the combined URL list of plugin jars and lib jars. The same loader is later
        // passed to plugin Spring contexts and served as service code 3.
        pluginClassLoader = new PluginClassLoader(classPaths.toArray(new URL[0]));

        for (File plugin : foundPlugins) {

            String pluginClassName = plugin.getName();
            // Drops the four-character .jar suffix that the filter guaranteed. For example,
            // Map3D.jar gives Map3D and the class ru.cyneza.geo.plugins.map3d.Map3D.
            pluginClassName = pluginClassName.substring(0, pluginClassName.length() - 4);
            // Class name convention: "Routing.jar" must contain
            // ru.cyneza.geo.plugins.routing.Routing.
            String className = PLUGINS_PACKAGE + pluginClassName.toLowerCase() + "." + pluginClassName;
            try {
                // newInstance needs an accessible no-argument constructor. Each failure type
                // caught below is logged, and that jar is skipped without stopping the loop.
                Object newPlugin = pluginClassLoader.loadClass(className).newInstance();
                if (newPlugin instanceof RunnablePlugin) {
                    RunnablePlugin runnablePlugin = (RunnablePlugin) newPlugin;
                    if (runnablePlugin.isStartupPlugin()) {
                        activatePlugin(runnablePlugin);
                    } else {
                        plugins.add(runnablePlugin);
                    }
                } else {
                    logger.error("Plugin must be instance of RunnablePlugin skip plugin " + className + " from jar "
                            + plugin);
                }
            } catch (InstantiationException e) {
                logger.error("Couldn`t make new instance of plugin " + className + " from jar " + plugin, e);
            } catch (IllegalAccessException e) {
                logger.error("IllegalAccessException for " + className + " from jar " + plugin, e);
            } catch (ClassNotFoundException e) {
                logger.error("ClassNotFoundException " + className + " in jar " + plugin, e);
            } catch (AbstractMethodError e) {
                logger.error("AbstractMethodError " + className + " in jar " + plugin, e);
            }
        }
        // Defaults are appended after the jar plugins. Unlike jar startup plugins, they stay in
        // the list even when they are also activated below.
        plugins.addAll(defaultPlugins);
        for (RunnablePlugin plugin : defaultPlugins) {
            if (plugin.isStartupPlugin()) {
                activatePlugin(plugin);
            }
        }
    }

    public ClassLoader getPluginClassLoader() {
        return pluginClassLoader;
    }

    public Collection<RunnablePlugin> getPlugins() {
        return plugins;
    }

    public void activatePlugin(final RunnablePlugin plugin) {
        // Stays -1 when the desktop message factory is not ready, and that value still reaches
        // hideMessage at the end.
        long loadingMessage = -1;
        if (DesktopMessageFactory.getInstance().isInReadyState()) {
            loadingMessage = DesktopMessageFactory.getInstance()
                    .showTemporalLoadingMessage(
                            new StringBuilder(WAIT_PLUGIN_INITIALIZTION).append(" '").append(plugin.getName())
                                    .append("'").toString());
        }
        // An initialized plugin is activated and run directly. An uninitialized one whose services
        // all resolve is initialized first, and otherwise it is queued for a later setter to
        // retry.
        if (!plugin.isInitialized()) {
            if (isReadyToInitializePlugin(plugin)) {
                initilizePlugin(plugin);
                // initilizePlugin swallows InitializeException, so success is judged from
                // isInitialized. On failure nothing is activated or run.
                if (!plugin.isInitialized()) {
                    logger.error("Unable to initilize plugin");
                    return;
                }
                // else activate
                plugin.activate();
                plugin.run();
            } else {
                waitingToRunPlugins.add(plugin);
            }
        } else {
            plugin.activate();
            plugin.run();
        }
        DesktopMessageFactory.getInstance().hideMessage(loadingMessage);
    }

    public synchronized void activateWaitingPlugins(){
        if(waitingToRunPlugins.size() == 0){
            return;
        }
        // Snapshots and clears the queue first, because activatePlugin re-adds plugins that are
        // still not ready to this same list. Looping over the list itself would change it
        // mid-iteration.
        RunnablePlugin[] plugins = waitingToRunPlugins.toArray(new RunnablePlugin[0]);
        waitingToRunPlugins.clear();
        for (RunnablePlugin p : plugins) {
            activatePlugin(p);
        }
    }

    private void initilizePlugin(RunnablePlugin plugin) {
        // Context files are added with the plugin class loader before services are resolved, so
        // their beans can use plugin classes.
        if (plugin instanceof ContextRunnablePlugin) {
            String[] contextLocations = ((ContextRunnablePlugin) plugin).getContextLocations();
            if (contextLocations != null) {
                Application.addContextAll(contextLocations, getPluginClassLoader());
            }
        }
        // Keyed by service code, so a code listed twice yields one entry.
        Map<Integer, Object> beans = new HashMap<Integer, Object>();

        int[] pluginBeans = plugin.getPluginBeans();
        for (int i = 0; i < pluginBeans.length; i++) {
            beans.put(pluginBeans[i], getPluginBean(pluginBeans[i]));
        }
        try {
            // Errors are logged and shown on the desktop but not rethrown, and the caller checks
            // isInitialized instead.
            plugin.initialize(beans);
        } catch (InitializeException e) {
            logger.error(e.getMessage());
            logger.debug(e.getMessage(), e);
            DesktopMessageFactory.getInstance().showErrorMessage(e.getMessage());
        }
    }

    private boolean isReadyToInitializePlugin(RunnablePlugin plugin) {
        // A plugin with no codes is ready at once. An unknown code resolves to null, so such a
        // plugin never becomes ready.
        int[] pluginBeans = plugin.getPluginBeans();
        for (int i = 0; i < pluginBeans.length; i++) {
            if (getPluginBean(pluginBeans[i]) == null) {
                return false;
            }
        }
        return true;
    }

    private Object getPluginBean(int i) {
        // Returns the current service for a code, or null while it is unset. For example, a plugin
        // asking for codes 1 and 4 waits until a layer manager is set and a map context holding a
        // non-null map is set.
        switch (i) {
        case 0:
            return getDaoManagerFactory();
        case 1:
            return getLayerManager();
        case 2:
            return getMapContext();
        case 3:
            return getPluginClassLoader();
        case 4:
            // Codes 4 and 6 need both the context and its map. The map is checked only when asked,
            // and this class retries the queue only from its setters.
            if (getMapContext() == null || getMapContext().getMap() == null) {
                return null;
            }
            return getMapContext().getMap();
        case 5:
            return configurationManager;
        case 6:
            if (getMapContext() == null || getMapContext().getMap() == null) {
                return null;
            }
            return getMapContext().getMap().getMapInstruments().getGeometryEditor();
        case 7:
            // Its setter triggers activateWaitingPlugins, like the other bean setters.
            return getOrganizationBusinessLayer();
        default:
            logger.error("Unknown pluginBean [" + i + "]");
            return null;
        }
    }

    public void deactivatePlugin(RunnablePlugin plugin) {
        if (plugin.isInitialized()) {
            plugin.deactivate();
        }
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    /**
     * Every service setter retries the queue, so setting a service can initialize and run waiting
     * plugins on the calling thread before the setter returns.
     */
    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
        activateWaitingPlugins();
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    public void setMapContext(MapContext mapContext) {
        this.mapContext = mapContext;
        activateWaitingPlugins();
    }
    

    public LayerManager getLayerManager() {
        return layerManager;
    }
    
    public void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
        activateWaitingPlugins();
    }
    
    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    public void setConfigurationManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
        activateWaitingPlugins();
    }

    public void setOrganizationBusinessLayer(Layer organizationBusinessLayer) {
        this.organizationBusinessLayer = organizationBusinessLayer;
        activateWaitingPlugins();
    }

    public Layer getOrganizationBusinessLayer() {
        return organizationBusinessLayer;
    }

    public void runStaticPlugins() {
        // Iterates the kept list, so startup jar plugins get no static action. Throwable is caught
        // per plugin, so one failure is shown and logged without stopping the rest.
        for (RunnablePlugin plugin : plugins) {
            try {
                if (plugin instanceof StaticPlugin) {
                    ((StaticPlugin) plugin).staticAction();
                }
            } catch (Throwable t) {
                DesktopMessageFactory.getInstance().showErrorMessage(
                        "Ошибка в плагине '" + plugin.getName() + "':" + t.getMessage());
                logger.error("Ошибка в плагине '" + plugin.getName() + "':" + t.getMessage(), t);
            }
        }
    }
}
