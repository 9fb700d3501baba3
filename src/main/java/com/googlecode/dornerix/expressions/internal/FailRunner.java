package com.googlecode.dornerix.expressions.internal;

/**
 * Используется для выполнения кода в случае невыполнения операции
 */
public interface FailRunner {
    
    /**
     * No-op runner for when a failed response needs no action.
     */
    FailRunner EMPTY = new FailRunner() {
        @Override
        public void run() {}
    };
    
    void run();

}
