/*
 * Holds the interceptor descriptors that Tapestry IoC collects from ordered contributions, and
 * hands the same list back, in contribution order, to anyone who asks for it.
 */
package com.googlecode.dalbeno.tapestry5.intercept.internal;

import com.googlecode.dalbeno.tapestry5.intercept.InterceptorDescriptor;
import com.googlecode.dalbeno.tapestry5.intercept.InterceptorDescriptorsSource;

import java.util.List;

import org.apache.tapestry5.ioc.annotations.UsesOrderedConfiguration;

@UsesOrderedConfiguration(InterceptorDescriptor.class)
public class InterceptorDescriptorsSourceImpl implements InterceptorDescriptorsSource {
	
	private final List<InterceptorDescriptor> descriptors;

	public InterceptorDescriptorsSourceImpl(final List<InterceptorDescriptor> descriptors) {
		this.descriptors = descriptors;
	}

	@Override
	public List<InterceptorDescriptor> getDescriptors() {
		return this.descriptors;
	}

}
