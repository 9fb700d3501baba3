package com.googlecode.dornerix.expressions;

import com.googlecode.dornerix.expressions.internal.OperationDefenition;

/**
 * Converts a parsed OperationDefenition tree into an executable Operation, failing with
 * CompileException.
 */
public interface ExprStructureProcessor {
    
    Operation process(OperationDefenition structure) throws CompileException;
    
}
