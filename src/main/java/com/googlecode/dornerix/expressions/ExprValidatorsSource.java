package com.googlecode.dornerix.expressions;

import java.util.List;

import org.apache.tapestry5.ioc.annotations.UsesOrderedConfiguration;

/**
 * Holds the ordered list of ExprValidator contributions supplied by Tapestry IoC.
 * ExprStructureProcessorImpl runs every validator in this order before it creates each operation.
 */
@UsesOrderedConfiguration(ExprValidator.class)
public class ExprValidatorsSource {
    
    private final List<ExprValidator> validators;

    public ExprValidatorsSource(List<ExprValidator> validators) {
        this.validators = validators;
    }

    public List<ExprValidator> getValidators() {
        return validators;
    }

}
