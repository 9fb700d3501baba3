/*
 * Binds one public method of a service object as a rule. allow checks the argument count against
 * the method's parameters, invokes the method reflectively and requires a Boolean result. getName
 * and getParameterTypes expose the method's name and signature.
 */
package com.googlecode.dalbeno.rules.internal;

import static java.lang.String.format;

import com.googlecode.dalbeno.rules.Rule;

import java.lang.reflect.Method;

/**
 * Default rule implementation
 *
 */
public class RuleImpl implements Rule {

    private final Object ruleObject;

    private final Method method;

    public RuleImpl(Object object, Method method) {
        this.ruleObject = object;
        this.method = method;
    }

    @Override
    public boolean allow(Object... params) {
        Class<?>[] types = method.getParameterTypes();
        // Only the count is checked, and type mismatches surface from invoke. For example, a
        // method taking (User, Long) that is called with one argument fails here.
        if (types.length != params.length) {
            throw new RuntimeException(
                    String.format("No actual parameters during execute rule '%s'. Expected %s, actual %s", getName(), types.length, params.length));
        }

        Object result;
        try {
            result = method.invoke(ruleObject, params);
        } catch (Exception e) {
            // Any reflective failure is rethrown wrapped, including an exception thrown by the
            // rule method itself.
            throw new RuntimeException(e);
        }

        // we can expect null, but we must obtain boolean type
        if (result != null && (result instanceof Boolean)) {
            return (Boolean) result;
        }
        // Reached when the method is void, so invoke returns null, or when it returns any
        // non-Boolean value.
        throw new IllegalStateException(format("Rule method %s.%s must return boolean type.", ruleObject.getClass().getName(), getName()));
    }

    @Override
    public String getName() {
        return method.getName();
    }

    @Override
    public Class<?>[] getParameterTypes() {
        return method.getParameterTypes();
    }
}
