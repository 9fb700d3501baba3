/*
 * Conditional base whose test is the subclass condition, inverted when negate is true: condition
 * true with negate true yields false.
 */
package com.googlecode.dornerix.web.base;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.corelib.base.AbstractConditional;

public abstract class AbstractConditionalWithNegate extends AbstractConditional {
   
    @Parameter
    private boolean negate;

    protected abstract boolean condition();

    @Override
    protected final boolean test() {   
        return condition() != negate;
    }
}
