package com.googlecode.dornerix.expressions;

/**
 * Thrown when a security expression can not be compiled into an operation.
 */
public class CompileException extends Exception {

    /**
     * Checked, so code compiling expressions must handle a bad expression explicitly.
     */
    private static final long serialVersionUID = 1L;

    public CompileException(String message) {
        super(message);
    }

    public CompileException(String message, Throwable cause) {
        super(message, cause);
    }

}
