/*
 * Runs its sub-operations in array order and succeeds at the first success; otherwise it returns
 * the earliest failure.
 */
package com.googlecode.dornerix.expressions.internal;

import com.googlecode.dornerix.ExecutionResponse;
import com.googlecode.dornerix.expressions.Operation;

/**
 * Успешно выполняется если успешно выполнена хоть одна подоперация
 */
public class OrOperation implements Operation {

    private final Operation[] operations;
    
    public OrOperation(Operation[] operations) {
        this.operations = operations;
    }
    
    @Override
    public ExecutionResponse run() {
        ExecutionResponse fail = null;
        for (Operation op: operations) {
            ExecutionResponse opr = op.run();
            if (opr.isSuccess()) {
                return ExecutionResponse.SUCCESS;
            } else if (fail == null) {
                fail = opr; //Если невыполненных операция несколько берем только первую для действий невыполнения
            }
        }
        if (fail == null) {
            return ExecutionResponse.SUCCESS;
        } else {
            return fail;
        }
    }
    
}
