/*
 * Builds security interceptors from annotations and merges several into one.
 */
package com.googlecode.dornerix.internal.interceptors;

public interface InterceptorService {

    SecurityInterceptor combine(SecurityInterceptor ... interceptors);

    SecurityInterceptor create(Annotated ae);
}
