/*
 * Supplies the descriptors that InterceptAnnotationWorker iterates over for each transformed
 * component class.
 */
package com.googlecode.dalbeno.tapestry5.intercept;

import java.util.List;

public interface InterceptorDescriptorsSource {
	List<InterceptorDescriptor> getDescriptors();
}
