/*
 * One security check, performed when intercept is called; composites chain several.
 */
package com.googlecode.dornerix.internal.interceptors;

public interface SecurityInterceptor {

    void intercept();
}
