package com.googlecode.dornerix.expressions;

import com.googlecode.dornerix.ExecutionResponse;

/**
 * A single executable check; run returns either success or a response that carries the failure
 * handling.
 */
public interface Operation {
    
    ExecutionResponse run();
    
}
