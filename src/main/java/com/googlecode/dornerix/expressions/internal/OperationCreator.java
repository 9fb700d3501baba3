package com.googlecode.dornerix.expressions.internal;

import com.googlecode.dornerix.expressions.Operation;

/**
 * Factory that builds an Operation from a node's values and its already-built child operations.
 */
public interface OperationCreator {
    
    Operation create(String[] values, Operation[] subOperations);
    
}
