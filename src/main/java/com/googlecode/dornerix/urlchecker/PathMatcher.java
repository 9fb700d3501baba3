/*
 * Contract for testing paths against patterns, matching path prefixes, detecting patterns and
 * extracting the part of a path a pattern matched.
 */
package com.googlecode.dornerix.urlchecker;

public interface PathMatcher {

    boolean isPattern(String path);
    boolean match(String pattern, String path);
    boolean matchStart(String pattern, String path);
    String extractPathWithinPattern(String pattern, String path);
}
