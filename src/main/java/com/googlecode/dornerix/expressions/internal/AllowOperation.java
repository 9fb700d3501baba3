/*
 * Operation that returns the shared SUCCESS response on every run, without consulting any security
 * state.
 */
package com.googlecode.dornerix.expressions.internal;

import com.googlecode.dornerix.ExecutionResponse;
import com.googlecode.dornerix.expressions.Operation;

/**
 * Успешно выполняется всегда.
 */
public class AllowOperation implements Operation {

    @Override
    public ExecutionResponse run() {
        return ExecutionResponse.SUCCESS;
    }

}
