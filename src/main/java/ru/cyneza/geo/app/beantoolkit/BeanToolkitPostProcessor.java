package ru.cyneza.geo.app.beantoolkit;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * Spring post-processor: after each bean of the context is initialized, runs the callbacks that
 * BeanToolkit holds for its name.
 */
public class BeanToolkitPostProcessor implements BeanPostProcessor {

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		// Nothing is done before initialization; the bean passes through as is.
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		// Runs after the bean's init methods, and the same instance is returned to the context.
		BeanToolkit.getInstance().beanInialized(bean, beanName);
		return bean;
	}
}
