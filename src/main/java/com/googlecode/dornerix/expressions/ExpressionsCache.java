/*
 * Memoizes compiled operations keyed by their expression string. The first request for an
 * expression compiles it, and the stored result is shared across threads.
 */
package com.googlecode.dornerix.expressions;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ExpressionsCache {
    
    private final ConcurrentMap<String, Operation> cache = new ConcurrentHashMap<String, Operation>();
    private final ExprCompiler compiler;
    
    public ExpressionsCache(ExprCompiler compiler) {
        this.compiler = compiler;
    }

    /**
     * Two threads can both miss and compile the same expression; putIfAbsent keeps whichever
     * result was stored first, both callers return it, and the other result is dropped. A failed
     * compile throws and stores nothing, and ConcurrentHashMap rejects a null expression or a null
     * compile result with NullPointerException.
     */
    public Operation get(String expression) throws CompileException {
        Operation value = cache.get(expression);
        if (value == null) {
            Operation newValue = compiler.compile(expression);
            value = cache.putIfAbsent(expression, newValue);
            if (value == null) {
                value = newValue;
            }
        }
        return value;
    }
    
}
