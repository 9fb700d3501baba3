/*
 * Immutable description of one Hessian service: the implementation object, the API class its
 * skeleton exposes, and the service name the dispatcher registers it under.
 */
package ru.cyneza.geo.web;

public class HessianDispatcherConfiguration {

	private final Object impl;
	private final Class<? extends Object> apiClass;
	// service name matched after the hessian path
	private final String path;

	public HessianDispatcherConfiguration(Object impl, Class<? extends Object> apiClass, String path) {
		this.impl = impl;
		this.apiClass = apiClass;
		this.path = path;
	}

	public Object getImpl() {
		return impl;
	}

	public Class<? extends Object> getApiClass() {
		return apiClass;
	}

	public String getPath() {
		return path;
	}
}
