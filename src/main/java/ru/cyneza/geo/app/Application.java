/*
 * Starts the desktop application when no other instance holds the "4geo.pid" lock, sets the Swing
 * look and feel, then builds a chain of Spring XML contexts in stages, running a startup command
 * after each stage. Each new context takes the previous one as its parent, and the static
 * beanFactory always points at the newest, so getBean searches the newest context first and then
 * its ancestors. The addContext methods extend the same chain later, optionally resolving through
 * a given class loader. The class also holds a shared, static list of listeners.
 */
package ru.cyneza.geo.app;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.command.initialization.InitializeDefaultPlugins;
import ru.cyneza.geo.app.command.initialization.LazyInit;
import ru.cyneza.geo.app.command.initialization.Open4GeoForm;
import ru.cyneza.geo.app.command.initialization.Run4Geo;

/**
 * Iniciating all application by init all needed components using spring
 * framework.
 * 
 */
public class Application {

	/**
	 * Both entry points build AppLock from this name, so a second launch sees the lock as active
	 * and shows a dialog instead of starting.
	 */
	private static final String FILE_PID = "4geo.pid";

	private static final Logger logger = LoggerFactory
			.getLogger(Application.class);

	// слушатель работы спринга
	private static List<ApplicationListener> applicationListeners = new ArrayList<ApplicationListener>();

	/**
	 * Newest context of the chain; replaced, not mutated, by every stage and every addContext
	 * call.
	 */
	private static GeoXmlApplicationContext beanFactory;
	/**
	 * Set to true only when all four stages of runApplication finish without an exception;
	 * runStandalone leaves it false.
	 */
	private static boolean applicationStarted;

	public static void main(String[] args) {
		AppLock lock = new AppLock(FILE_PID);
		if (!lock.isAppActive()) {
			try {
				Application.selectUITheme();
				Application.runApplication();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		} else {
			JOptionPane.showMessageDialog(null, "4geo уже запущен");
		}
	}

	/**
	 * Before any context exists this returns null instead of throwing, so early callers must check
	 * for null.
	 */
	public static Object getBean(String beanName) {
		if (beanFactory == null) {
			return null;
		}
		return beanFactory.getBean(beanName);
	}

	public static void mainAsTest(String[] args) {
		AppLock lock = new AppLock(FILE_PID);
		if (!lock.isAppActive()) {
			try {
				Application.selectUITheme();
				Application.runStandalone();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		} else {
			JOptionPane.showMessageDialog(null, "4geo уже запущен");
		}
	}

	/**
	 * The stages are ordered so that each XML file can refer to beans defined in the earlier ones
	 * through the parent chain. All logged times are cumulative from the same startTime, so the
	 * last value is the total startup time.
	 */
	private static void runApplication() {
		long startTime = Calendar.getInstance().getTimeInMillis();
		try {
			// Runs before any context exists, so getBean still returns null at this point.
			new InitializeDefaultPlugins().execute(null);

			beanFactory = new GeoXmlApplicationContext("geoFrameContext.xml");
			new Open4GeoForm().execute(null);
			logger.info("Gui frame loaded in {} ms",
					Calendar.getInstance().getTimeInMillis() - startTime);

			beanFactory = new GeoXmlApplicationContext("coreContext.xml",
					beanFactory);
			logger.info("Core load time {} ms",
					Calendar.getInstance().getTimeInMillis() - startTime);

			beanFactory = new GeoXmlApplicationContext("guiCoreContext.xml",
					beanFactory);
			new Run4Geo().execute(startTime);
			logger.info("Gui core load time {} ms",
					Calendar.getInstance().getTimeInMillis() - startTime);

			beanFactory = new GeoXmlApplicationContext("guiLazyContext.xml",
					beanFactory);
			new LazyInit().execute(null);
			logger.info("Lazy gui total load time {} ms",
					Calendar.getInstance().getTimeInMillis() - startTime);

			applicationStarted = true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Builds one context with no parent and replaces whatever chain beanFactory held.
	 */
	public static void runStandalone() {
		beanFactory = new GeoXmlApplicationContext("applicationContext.xml");
	}

	/**
	 * If the system look and feel is GTK, use Metal instead, else use the
	 * system one.
	 */
	protected static void selectUITheme() {
		// Any failure is ignored, so the default look and feel stays in place.
		try {
			if (UIManager.getSystemLookAndFeelClassName().equals(
					"com.sun.java.swing.plaf.gtk.GTKLookAndFeel")) {
				UIManager.put("swing.boldMetal", Boolean.FALSE);
				// Records the chosen theme in a system property, "metal" or "system".
				System.setProperty("LookAndFeel", "metal");
				UIManager.setLookAndFeel(new MetalLookAndFeel());
			} else {
				System.setProperty("LookAndFeel", "system");
				UIManager.setLookAndFeel(UIManager
						.getSystemLookAndFeelClassName());
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	public static void shutdown() {
		// Requires a context to exist, because beanFactory is null until one has been built.
		beanFactory.close();
	}

	/**
	 * Добавление слушателя спринга
	 */
	public static void addApplicationListener(ApplicationListener listner) {
		applicationListeners.add(listner);
	}

	/**
	 * Удаление слушателя спринга
	 */
	public static void removeApplicationListener(ApplicationListener listner) {
		applicationListeners.remove(listner);
	}

	/**
	 * Возвращает всех слушателей спринга
	 */
	public static List<ApplicationListener> getApplicationListeners() {
		// Returns the live list itself, so callers' changes alter the shared registry.
		return applicationListeners;
	}

	/**
	 * удаление всех слушателей спринга
	 */
	public static void removeApplicationListeners() {
		// Drops the list itself instead of emptying it; getApplicationListeners then returns null.
		applicationListeners = null;
	}

	/**
	 * Stacks a new child context on the current one; if none exists yet, the parent passed is
	 * null.
	 */
	public static void addContext(String xmlConfigLocation) {
		beanFactory = new GeoXmlApplicationContext(xmlConfigLocation,
				beanFactory);
	}

	public static void addContextAll(String[] xmlConfigLocations) {
		beanFactory = new GeoXmlApplicationContext(xmlConfigLocations,
				beanFactory);
	}

	public static void addContext(String xmlConfigLocation,
			final ClassLoader classLoader) {
		// Checked before building, so a null loader leaves beanFactory unchanged.
		if (classLoader == null) {
			throw new IllegalArgumentException(
					"classLoader can't be null");
		}

		beanFactory = new GeoXmlApplicationContext(xmlConfigLocation,
				beanFactory) {
			// The anonymous subclass makes this context answer getClassLoader with the given
			// loader, which Spring uses to load the context's resources and bean classes.
			public ClassLoader getClassLoader() {
				return classLoader;
			}
		};
	}

	public static void addContextAll(String[] xmlConfigLocations,
			final ClassLoader classLoader) {
		if (classLoader == null) {
			throw new IllegalArgumentException(
					"classLoader can't be null");
		}

		beanFactory = new GeoXmlApplicationContext(xmlConfigLocations,
				beanFactory) {
			public ClassLoader getClassLoader() {
				return classLoader;
			}
		};
	}

	/**
	 * Only true after a full runApplication.
	 */
	public static boolean isApplicationStarted() {
		return applicationStarted;
	}
	
}
