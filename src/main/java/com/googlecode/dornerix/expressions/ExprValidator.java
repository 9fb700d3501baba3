package com.googlecode.dornerix.expressions;

/**
 * Checks an operation's values given its name; a rejection throws CompileException.
 */
public interface ExprValidator {
    
    void validateValues(String[] values, String opName) throws CompileException;

}
