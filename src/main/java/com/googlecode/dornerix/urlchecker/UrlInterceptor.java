package com.googlecode.dornerix.urlchecker;

import com.googlecode.dornerix.ExecutionResponse;

/**
 * URL interceptor
 * 
 */
public interface UrlInterceptor {
    
    /**
     * Execute interceptor
     * @return @NotNull response
     */
    public ExecutionResponse execute();
}
