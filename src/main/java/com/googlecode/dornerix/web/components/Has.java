/*
 * Conditional component whose test runs a permission expression and checks that its response
 * succeeds.
 */
package com.googlecode.dornerix.web.components;

import com.googlecode.dornerix.expressions.CompileException;
import com.googlecode.dornerix.expressions.ExpressionsCache;
import com.googlecode.dornerix.expressions.Operation;
import com.googlecode.dornerix.web.base.AbstractConditionalWithNegate;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SetupRender;
import org.apache.tapestry5.ioc.annotations.Inject;

/**
 * Has group of permissions by expression
 */
public class Has extends AbstractConditionalWithNegate {
    @Parameter(required = true, defaultPrefix = "literal", allowNull = false)
    private String exp;  
    private Operation operation;
    @Inject
    private ExpressionsCache expCache;
    
    /**
     * The operation is fetched from the cache at render setup, before condition() reads it in the
     * same render. A compile error is thrown out of rendering.
     */
    @SetupRender
    final void setup() throws CompileException {
        operation = expCache.get(exp);
    }

    @Override
    protected boolean condition() {
        return operation.run().isSuccess();
    }
}
