package com.googlecode.dornerix.urlchecker;

/**
 * Ant-style path matching ("/admin/**", "/*.html") by Spring's matcher.
 */
public class AntPathMatcher extends org.springframework.util.AntPathMatcher implements PathMatcher {
}
