/*
 * Sub-module of DalbenoModule that binds the interceptor descriptor source and advicer services to
 * their internal implementations. It also adds InterceptAnnotationWorker to the component class
 * transformation chain, keyed by this package's name.
 */
package com.googlecode.dalbeno.tapestry5.intercept;

import com.googlecode.dalbeno.tapestry5.intercept.internal.InterceptorAdvicerImpl;
import com.googlecode.dalbeno.tapestry5.intercept.internal.InterceptorDescriptorsSourceImpl;

import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.services.ComponentClassTransformWorker;

public class InterceptModule {

	public static void bind(ServiceBinder binder) {
		binder.bind(InterceptorDescriptorsSource.class, InterceptorDescriptorsSourceImpl.class);
		binder.bind(InterceptorAdvicer.class, InterceptorAdvicerImpl.class);
	}

	public static void contributeComponentClassTransformWorker(OrderedConfiguration<ComponentClassTransformWorker> configuration) {
		configuration.addInstance(InterceptModule.class.getPackage().getName(), InterceptAnnotationWorker.class);
	}

}
