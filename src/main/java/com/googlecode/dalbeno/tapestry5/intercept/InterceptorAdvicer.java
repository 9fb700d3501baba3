/*
 * Service that adds advice to the methods exposed by a Tapestry MethodAdviceReceiver.
 */
package com.googlecode.dalbeno.tapestry5.intercept;

import org.apache.tapestry5.ioc.MethodAdviceReceiver;

/**
 * Tapestry MethodAdviceReceiver advice service
 */
public interface InterceptorAdvicer {
	void advice(MethodAdviceReceiver receiver);
}
