/*
 * Reaches the window translucency calls of com.sun.awt.AWTUtilities by reflection, so the code
 * compiles and runs where that class is absent. Each helper loads the class, looks up one static
 * method and invokes it; any Throwable, from a missing class to a failed call, is logged and
 * turned into a harmless result instead of propagating.
 */
package ru.cyneza.geo.managers;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuiManager {
    private static final Logger logger = LoggerFactory.getLogger(GuiManager.class);

    public static boolean setOpaque(Window window){
        try {
            final ClassLoader cl = GuiManager.class.getClassLoader();
            final Class<?> AWTUtilities = cl.loadClass("com.sun.awt.AWTUtilities");
            Method method = AWTUtilities.getMethod("setWindowOpaque", Window.class, boolean.class);
            // Passes false, so the window is made non-opaque; the Class object given as receiver
            // is ignored, since the method is static.
            method.invoke(AWTUtilities, window, false);
            return true;
        }
        catch(Throwable e) {
            logger.warn("Trancparency not supported: " + e.getMessage());
            logger.debug(e.getMessage(), e );
            return false;
        }
    }

    /**
     * Prefers the default configuration of the default screen; if that one cannot do translucency,
     * returns the first of the device's configurations that can, and otherwise still the default
     * one.
     */
    public static GraphicsConfiguration getGraphicsConfiguration() {
        GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        if (!isTranslucencyCapable(gc)) {
            GraphicsConfiguration[] configs = GraphicsEnvironment
                    .getLocalGraphicsEnvironment()
                    .getDefaultScreenDevice()
                    .getConfigurations();
            for (int j = 0; j < configs.length; j++) {
                if (isTranslucencyCapable(configs[j])) {
                    gc = configs[j];
                    return gc;
                }
            }
            return gc;
        }
        return gc;
    }

    public static boolean isTranslucencyCapable(final GraphicsConfiguration gc) {
        try {
            final ClassLoader cl = GuiManager.class.getClassLoader();
            final Class<?> AWTUtilities = cl.loadClass("com.sun.awt.AWTUtilities");
            Method method = AWTUtilities.getMethod("isTranslucencyCapable", GraphicsConfiguration.class);
            Object result = method.invoke(AWTUtilities, gc);
            // Any failure, including a JVM without the class, reads as not capable.
            return ((Boolean) result).booleanValue();
        }
        catch(Throwable e) {
            logger.debug(e.getMessage(), e );
            return false;
        }
    }

    public static void setWindowOpacity(Window window, float opacity){
        try {
            final ClassLoader cl = GuiManager.class.getClassLoader();
            final Class<?> AWTUtilities = cl.loadClass("com.sun.awt.AWTUtilities");
            Method method = AWTUtilities.getMethod("setWindowOpacity", Window.class, float.class);
            // Failures are only logged, so callers get no signal that the opacity was not applied,
            // unlike setOpaque, which returns false.
            method.invoke(AWTUtilities, window, new Float(opacity));
        }
        catch(Throwable e) {
            logger.warn("Opacity not supported: " + e.getMessage());
            logger.debug(e.getMessage(), e );
        }
    }
}
