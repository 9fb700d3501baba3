/*
 * Runs its sub-operations in array order and stops at the first failure.
 */
package com.googlecode.dornerix.expressions.internal;

import com.googlecode.dornerix.ExecutionResponse;
import com.googlecode.dornerix.expressions.Operation;

/**
 * Успешно выполняется если успешно выполняются все подоперации
 */
public class AndOperation implements Operation {

    private final Operation[] operations;
    
    public AndOperation(Operation[] operations) {
        this.operations = operations;
    }
    
    @Override
    public ExecutionResponse run() {
        for (Operation op: operations) {
            ExecutionResponse opr = op.run();
            if (!opr.isSuccess()) {
                return opr;
            }
        }
        return ExecutionResponse.SUCCESS;
    }
    
}
