package com.googlecode.dornerix.expressions;

/**
 * Turns an expression string into an executable Operation, or throws CompileException.
 */
public interface ExprCompiler {
    
    Operation compile(String expression) throws CompileException;
    
}
