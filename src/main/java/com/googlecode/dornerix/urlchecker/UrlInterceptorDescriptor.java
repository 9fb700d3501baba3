package com.googlecode.dornerix.urlchecker;

import name.evnevan.defense.Defense;

/**
 * Interceptor descriptor, contains path pattern and interceptor
 * 
 */
public class UrlInterceptorDescriptor {
    private final String path;
    private final UrlInterceptor interceptor;

    /**
     * Creates Descriptor
     * @param path Path pattern assoicated with interceptor
     * @param interceptor Interceptor to run for matching paths
     */
    public UrlInterceptorDescriptor(String path, UrlInterceptor interceptor) {
        Defense.notNull(path, "path");
        Defense.notNull(interceptor, "interceptor");
        this.path = path;
        this.interceptor = interceptor;
    }

    /**
     * @return path pattern
     */
    public String getPath() {
        return path;
    }

    /**
     * @return Interceptor
     */
    public UrlInterceptor getInterceptor() {
        return interceptor;
    }
    
}
