/*
 * Enforces a compiled expression: intercept runs the Operation each time. Only when the returned
 * ExecutionResponse reports failure does it run that response's fail runner; on success nothing
 * else happens.
 */
package com.googlecode.dornerix.internal.interceptors;

import com.googlecode.dornerix.ExecutionResponse;
import com.googlecode.dornerix.expressions.Operation;

import name.evnevan.defense.Defense;

public class RequiresInterceptor implements SecurityInterceptor {

    private final Operation operation;

    public RequiresInterceptor(Operation operation) {
        Defense.notNull(operation, "operation");
        this.operation = operation;
    }

    @Override
    public void intercept() {
        ExecutionResponse response = operation.run();
        if (!response.isSuccess()) {
            response.getFailRunner().run();
        }
    }
}
