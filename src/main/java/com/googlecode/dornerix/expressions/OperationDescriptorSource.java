package com.googlecode.dornerix.expressions;

import com.googlecode.dornerix.expressions.internal.OperationDescriptor;

import java.util.Collection;

import org.apache.tapestry5.ioc.annotations.UsesConfiguration;

/**
 * Exposes the unordered collection of OperationDescriptor contributions gathered by Tapestry IoC.
 * ExprStructureProcessorImpl scans this collection by name to find the creator for each operation.
 */
@UsesConfiguration(OperationDescriptor.class)
public class OperationDescriptorSource {
    
    private final Collection<OperationDescriptor> descriptors;

    public OperationDescriptorSource(Collection<OperationDescriptor> descriptors) {
        this.descriptors = descriptors;
    }
    
    public Collection<OperationDescriptor> getDescriptors() {
        return descriptors;
    }

}
