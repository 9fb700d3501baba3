/*
 * A Spring context that loads XML bean definitions from the classpath; its constructors pass
 * straight to ClassPathXmlApplicationContext. Those given config locations load and refresh during
 * construction unless refresh is false. The parent variants let Application stack contexts into a
 * chain. It adds one hook that, when the validation flag is off, turns off XML validation in the
 * bean definition reader.
 */
package ru.cyneza.geo.app;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Wrapper around ClassPathXmlApplicationContext. Skips xml validation when the
 * validation flag is off.
 * 
 */
public class GeoXmlApplicationContext extends ClassPathXmlApplicationContext {

	/**
	 * Starts true and is read only in initBeanDefinitionReader; while true, the reader keeps
	 * Spring's default validation mode.
	 */
	private boolean validation = true;

	public GeoXmlApplicationContext(ApplicationContext parent) {
		super(parent);
	}

	public GeoXmlApplicationContext(String configLocation)
			throws BeansException {
		super(configLocation);
	}

	public GeoXmlApplicationContext(String[] configLocations)
			throws BeansException {
		super(configLocations);
	}

	public GeoXmlApplicationContext(String configLocation,
			ApplicationContext parent) throws BeansException {
		// Wraps the single location in an array and delegates to the array-and-parent constructor.
		this(new String[] { configLocation }, parent);
	}

	public GeoXmlApplicationContext(String[] configLocations,
			ApplicationContext parent) throws BeansException {
		super(configLocations, parent);
	}

	public GeoXmlApplicationContext(String[] configLocations, boolean refresh)
			throws BeansException {
		super(configLocations, refresh);
	}

	public GeoXmlApplicationContext(String[] configLocations, boolean refresh,
			ApplicationContext parent) throws BeansException {
		super(configLocations, refresh, parent);
	}

	public GeoXmlApplicationContext(String path, Class<?> clazz)
			throws BeansException {
		super(path, clazz);
	}

	public GeoXmlApplicationContext(String[] paths, Class<?> clazz)
			throws BeansException {
		super(paths, clazz);
	}

	public GeoXmlApplicationContext(String[] paths, Class<?> clazz,
			ApplicationContext parent) throws BeansException {
		super(paths, clazz, parent);
	}

	@Override
	protected void initBeanDefinitionReader(
			XmlBeanDefinitionReader beanDefinitionReader) {
		// With validation off, namespace awareness is set explicitly, since Spring only turns it
		// on by itself when it detects XSD validation, and namespace-based XML elements need it.
		if (!validation) {
			beanDefinitionReader
					.setValidationMode(XmlBeanDefinitionReader.VALIDATION_NONE);
			beanDefinitionReader.setNamespaceAware(true);
		}
	}
}
