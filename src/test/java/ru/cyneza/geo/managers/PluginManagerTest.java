/*
 * Checks plug-in loading in a running program, starting the program if this JVM hasn't started it
 * yet. The first test compiles the source in PLUGIN with the system Java compiler against the test
 * class path. It packs the class and the Spring context in CONTEXT into plugins/Testplugin.jar,
 * has PluginManager reread its plug-ins folder, activates the plug-in and checks that the
 * context's bean came from the plug-in class loader. The second test uses a proxy plug-in whose
 * bean list names 7. It checks that activating the plug-in while no organization layer is set
 * doesn't run it, and that setting the layer does.
 */
package ru.cyneza.geo.managers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.command.initialization.LazyInit;
import ru.cyneza.geo.gui.components.external.RunnablePlugin;
import ru.cyneza.geo.layers.BusinessGeometryLayer;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.models.layers.LayerDescriptor;

/**
 * A plug-in jar in the running program's plug-ins folder (xvfb-run) is loaded and its context
 * added.
 */
public class PluginManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The plug-in asks for bean 0 and counts as initialized once that bean is non-null; its
     * context location names the XML packed beside it in the jar.
     */
    private static final String PLUGIN = "package ru.cyneza.geo.plugins.testplugin;\n"
            + "public class Testplugin implements ru.cyneza.geo.gui.components.external.ContextRunnablePlugin {\n"
            + "  private boolean initialized;\n"
            + "  public String[] getContextLocations() { return new String[] { \"testplugin-context.xml\" }; }\n"
            + "  public void run() {}\n  public void activate() {}\n  public void deactivate() {}\n"
            + "  public String getName() { return \"Testplugin\"; }\n  public String getAuthor() { return null; }\n"
            + "  public String getInfo() { return null; }\n  public String getVersion() { return \"1\"; }\n"
            + "  public javax.swing.ImageIcon getPluginIcon() { return null; }\n"
            + "  public javax.swing.ImageIcon getPluginExtraIcon() { return null; }\n"
            + "  public String[] getPluginTags() { return new String[0]; }\n"
            + "  public int[] getPluginBeans() { return new int[] { 0 }; }\n"
            + "  public void initialize(java.util.Map<Integer, Object> beans) { initialized = beans.get(0) != null; }\n"
            + "  public boolean isInitialized() { return initialized; }\n"
            + "  public boolean isStartupPlugin() { return false; }\n}\n";

    /**
     * One bean of the plug-in's class, looked up by its id testpluginBean after activation.
     */
    private static final String CONTEXT = "<beans xmlns=\"http://www.springframework.org/schema/beans\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.springframework.org/schema/beans"
            + " http://www.springframework.org/schema/beans/spring-beans-3.1.xsd\">"
            + "<bean id=\"testpluginBean\" class=\"ru.cyneza.geo.plugins.testplugin.Testplugin\" /></beans>";

    @Test(timeout = 180000)
    public void pluginJarIsLoadedAndItsContextAdded() throws Exception {
        // The application is started at most once per JVM, since the other test may already have
        // started it.
        if (!Application.isApplicationStarted()) {
            Application.main(new String[0]);
        }
        File source = new File(folder.newFolder("ru", "cyneza", "geo", "plugins", "testplugin"), "Testplugin.java");
        FileUtils.writeStringToFile(source, PLUGIN, "UTF-8");
        // Without -d the compiled class lands next to its source, where the jar step reads it.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), source.getPath());

        File jar = new File("plugins", "Testplugin.jar");
        jar.getParentFile().mkdirs();
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        // Entry names follow the package path, and the context sits at the jar's root under the
        // name getContextLocations returns.
        out.putNextEntry(new JarEntry("ru/cyneza/geo/plugins/testplugin/Testplugin.class"));
        out.write(FileUtils.readFileToByteArray(new File(source.getParentFile(), "Testplugin.class")));
        out.putNextEntry(new JarEntry("testplugin-context.xml"));
        out.write(CONTEXT.getBytes("UTF-8"));
        out.close();
        // The jar is deleted in finally, so later starts don't find it in the plug-ins folder.
        try {
            PluginManager pluginManager = PluginManager.getInstance();
            // the plug-ins folder is read when the program starts
            Method load = PluginManager.class.getDeclaredMethod("reloadPluginCollection");
            load.setAccessible(true);
            load.invoke(pluginManager);

            RunnablePlugin plugin = null;
            // The last plug-in named Testplugin is the one taken.
            for (RunnablePlugin candidate : pluginManager.getPlugins()) {
                if ("Testplugin".equals(candidate.getName())) {
                    plugin = candidate;
                }
            }
            pluginManager.activatePlugin(plugin);
            // The bean's class must come from the plug-in class loader, which shows the context
            // was added with that loader.
            assertSame(pluginManager.getPluginClassLoader(), Application.getBean("testpluginBean").getClass().getClassLoader());
        } finally {
            jar.delete();
        }
    }

    @Test(timeout = 180000)
    public void pluginWaitingForTheOrganizationLayerRunsOnceTheLayerIsSet() throws Exception {
        if (!Application.isApplicationStarted()) {
            Application.main(new String[0]);
        }
        // Up to 30 seconds for LazyInit to finish before the layer is swapped.
        for (int i = 0; i < 300 && !LazyInit.isInitialized(); i++) {
            Thread.sleep(100);
        }
        final List<String> calls = new ArrayList<String>();
        // Every called method's name is recorded; getPluginBeans asks for bean 7, isInitialized
        // turns true once initialize has been called, getName returns Organizations and any other
        // method gets null.
        RunnablePlugin plugin = (RunnablePlugin) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { RunnablePlugin.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        if ("getPluginBeans".equals(method.getName())) {
                            return new int[] { 7 };
                        }
                        if ("isInitialized".equals(method.getName())) {
                            return calls.contains("initialize");
                        }
                        return "getName".equals(method.getName()) ? "Organizations" : null;
                    }
                });
        PluginManager pluginManager = PluginManager.getInstance();
        // The current layer is saved and put back in finally, so the program is left as it was.
        Layer layer = pluginManager.getOrganizationBusinessLayer();
        try {
            pluginManager.setOrganizationBusinessLayer(null);
            // With the layer null, activating the plug-in must not run it yet.
            pluginManager.activatePlugin(plugin);
            assertFalse(calls.contains("run"));
            // Setting a layer, the saved one or else a new business layer with an empty
            // descriptor, must run the waiting plug-in.
            pluginManager.setOrganizationBusinessLayer(layer != null ? layer : new BusinessGeometryLayer(new LayerDescriptor()));
            assertTrue(calls.contains("run"));
        } finally {
            pluginManager.setOrganizationBusinessLayer(layer);
        }
    }
}
