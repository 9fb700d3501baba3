package ru.cyneza.geo.lazy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

import ru.cyneza.geo.app.Application;

/**
 * Creates its target on first getBean(), either from a Spring bean name or by reflection with
 * stored constructor arguments, and caches it.
 */
public class LazyBean<T> {
	private static final Logger logger = LoggerFactory
		.getLogger(LazyBean.class);

	// Class definition
	private Class<T> beanClass;
	private Object[] parametrs;
	private Class<?>[] parametrsClass;

	private T bean;

	private String springBeanName;

	// after create action
	private LazyRunnable<T> afterCreateAction;

	private boolean initialized = false;

	LazyBean(Class<T> beanClass, String springBeanName) {

		this.beanClass = beanClass;
		this.springBeanName = springBeanName;

	}

	LazyBean(Class<T> beanClass, Object[] parameters, Class<?>[] parametrsClass) {

		this.beanClass = beanClass;
		this.parametrs = parameters;
		this.parametrsClass = parametrsClass;

	}

	/**
	 * @return the beanClass
	 */
	public Class<T> getBeanClass() {
		return beanClass;
	}

	/**
	 * @return the bean. if bean == null, return new initialized object (will be
	 *         initialized from parameters and some action)
	 */
	public T getBean() {

		// Not synchronized; concurrent first calls may create the bean more than once.
		if (bean == null)
			try {

				if (springBeanName != null)
					bean = (T)Application.getBean(springBeanName);
				else if (parametrs.length > 0)
					bean = beanClass.getConstructor(parametrsClass)
						.newInstance(parametrs);
				else
					bean = beanClass.newInstance();

				// after create action
				if (afterCreateAction != null)
					afterCreateAction.run(bean);

				// The after-create action runs before afterPropertiesSet, so it can set properties
				// the bean validates there.
				if (bean instanceof InitializingBean)
					((InitializingBean)bean).afterPropertiesSet();

				initialized = true;

			} catch (Exception ex) {
				// Creation failures are only logged; bean may stay null and initialized false, so
				// the next call tries again.
				logger.error(ex.getMessage(), ex);
			}

		return bean;
	}

	/**
	 * @param bean
	 *            the bean to set
	 */
	public void setBean(T bean) {
		// Setting a bean here skips creation and the after-create action, and leaves initialized
		// unchanged.
		this.bean = bean;
	}

	/**
	 * Run the action after create. And this action will run every time then
	 * bean will create
	 *
	 * @param afterCreateAction
	 *            the afterCreateAction to set
	 */
	public void setAfterCreateAction(LazyRunnable<T> afterCreateAction) {
		this.afterCreateAction = afterCreateAction;
	}

	/**
	 * return true if bean initialized
	 *
	 * @return
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Initialize a bean (if not initialized). Run after createations actions.
	 */
	public void initialize() {
		if (!initialized)
			getBean();
	}

}
