/*
 * Collects constructor arguments with their classes, or a Spring bean name, and builds a LazyBean
 * from them.
 */
package ru.cyneza.geo.lazy;

import java.util.ArrayList;
import java.util.List;

public class LazyBeanBuilder {

	private List<Object> parameters = new ArrayList<Object>();

	private List<Class<?>> parametersClass = new ArrayList<Class<?>>();

	private String springBeanName;

	public LazyBeanBuilder addParameter(Class<?> paramClass, Object param) {
		parameters.add(param);
		parametersClass.add(paramClass);

		return this;
	}

	/**
	 * Records the runtime class, so an Integer argument gives Integer.class, which LazyBean's
	 * getConstructor lookup will not match to an int parameter.
	 */
	public LazyBeanBuilder addParameter(Object param) {
		parameters.add(param);
		parametersClass.add(param.getClass());

		return this;
	}

	public LazyBeanBuilder setSpringBeanName(String springBeanName) {
		this.springBeanName = springBeanName;

		return this;
	}

	public <T> LazyBean<T> getLazyBean(Class<T> beanClass) {

		// A set Spring bean name takes precedence and the collected parameters are ignored.
		if (springBeanName != null)
			return new LazyBean<T>(beanClass, springBeanName);
		else
			return new LazyBean<T>(beanClass, parameters.toArray(),
				parametersClass.toArray(new Class[0]));
	}

}
