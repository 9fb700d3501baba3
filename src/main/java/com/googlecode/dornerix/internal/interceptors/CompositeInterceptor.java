/*
 * Runs several interceptors as one, in array order.
 */
package com.googlecode.dornerix.internal.interceptors;

public class CompositeInterceptor implements SecurityInterceptor {

    public final SecurityInterceptor[] interceptors;

    public CompositeInterceptor(SecurityInterceptor[] interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public void intercept() {
        // If a check throws, the loop stops and later interceptors in the array are not run, so
        // array order decides which failure is reported.
        for (SecurityInterceptor interceptor : interceptors) {
            interceptor.intercept();
        }
    }

    public int size() {
        return interceptors.length;
    }
}
