package com.googlecode.dornerix.urlchecker;

import com.googlecode.dornerix.ExecutionResponse;

/**
 * Service that asserts access via url
 * 
 */
public interface UrlChecker {
    /**
     * Check url restrictions. 
     * @param url Url to check
     * @return Execution response for request, can not be null
     */
    ExecutionResponse isAllow(String url);
    /**
     * Check url restrictions with fail action
     * @param url Url to check
     */
    void check(String url);
    /**
     * @return false, if this url checker don't have any rules
     */
    boolean hasRules();
}
