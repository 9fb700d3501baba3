/*
 * Thread-safe registry that maps component class names to the SecurityInterceptor guarding the
 * whole component. SecurityComponentWorker writes it during class transformation, and
 * SecurityComponentFilter reads it on each request.
 */
package com.googlecode.dornerix.internal;

import com.googlecode.dornerix.internal.interceptors.SecurityInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentInterceptorsSource {
    
    private final Map<String, SecurityInterceptor> source = new ConcurrentHashMap<String, SecurityInterceptor>();

    /**
     * Returns the interceptor previously stored under the name, or null if there was none.
     * ConcurrentHashMap rejects null keys and null values.
     */
    public SecurityInterceptor setInterceptor(String componentName, SecurityInterceptor interceptor) {
        return source.put(componentName, interceptor);
    }

    public SecurityInterceptor getInterceptor(String componentClassName) {
        return source.get(componentClassName);
    }

    public void removeInterceptorIfNeed(String componentClassName) {
        if (source.containsKey(componentClassName)) {
            source.remove(componentClassName);
        }                
    }
}
