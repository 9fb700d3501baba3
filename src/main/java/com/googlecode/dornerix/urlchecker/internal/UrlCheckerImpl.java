/*
 * Decides whether a URL is allowed by running the interceptor of the first descriptor whose
 * pattern matches it, after a case-insensitive prefix bypass for asset paths. The constructor
 * fixes that bypass list once by testing each asset path against the same interceptors. check
 * turns a failed response into its fail action.
 */
package com.googlecode.dornerix.urlchecker.internal;

import com.googlecode.dornerix.ExecutionResponse;
import com.googlecode.dornerix.urlchecker.PathMatcher;
import com.googlecode.dornerix.urlchecker.SecurityAssetsSource;
import com.googlecode.dornerix.urlchecker.UrlChecker;
import com.googlecode.dornerix.urlchecker.UrlInterceptorDescriptor;

import java.util.ArrayList;
import java.util.List;

import name.evnevan.defense.Defense;

import org.apache.tapestry5.ioc.annotations.UsesOrderedConfiguration;

/**
 * Service that checks restrictions of acess by url.
 * 
 */
@UsesOrderedConfiguration(UrlInterceptorDescriptor.class)
public class UrlCheckerImpl implements UrlChecker{

    private final List<UrlInterceptorDescriptor> descriptors;
    private final PathMatcher pathMatcher;
    private final List<String> ignorePaths;

    /**
     * Creates UrlChecker
     * @param pathMatcher Service to strategy of match url and pattern
     * @param assetsSource Ignorable asset patterns. See {@link com.googlecode.dornerix.urlchecker.SecurityAssetsSource#getPaths()  } 
     */
    public UrlCheckerImpl(List<UrlInterceptorDescriptor> descriptors,
            PathMatcher pathMatcher, SecurityAssetsSource assetsSource) {
        Defense.notNull(pathMatcher, "pathMatcher");
        Defense.notNull(descriptors, "descriptors");
        Defense.notNull(assetsSource, "assetsSource");

        this.descriptors = descriptors;
        this.pathMatcher = pathMatcher;

        // An asset path joins the bypass list only when the interceptors deny it, since paths they
        // already allow need no bypass. It is lowercased so isAllow can compare without case: a
        // denied "/Assets/" is stored as "/assets/" and later lets "/ASSETS/app.css" through.
        ignorePaths = new ArrayList<String>();
        for (String assetPath : assetsSource.getPaths()) {
            if (!isAllowByInterceptors(assetPath).isSuccess()) {
                ignorePaths.add(assetPath.toLowerCase());
            }
        }
    }

    protected String toUrl(String path) {
        return "/" + path;
    }

    @Override
    public void check(String url) {
        ExecutionResponse response = isAllow(url);
        if (!response.isSuccess()) {
            response.getFailRunner().run();
        }
    }

    @Override
    public ExecutionResponse isAllow(String url) {
        // The bypass is a plain prefix test checked before any rule; with an empty list, every URL
        // goes to the interceptors.
        for (String ignorePath : ignorePaths) {
            if (url.toLowerCase().startsWith(ignorePath)) {
                return ExecutionResponse.SUCCESS;
            }
        }
        
        return isAllowByInterceptors(url);        
    }

    @Override
    public boolean hasRules() {
        return !descriptors.isEmpty();
    }

    private ExecutionResponse isAllowByInterceptors(String url) {
        // Descriptor order decides the outcome: only the first matching pattern's interceptor
        // runs, and a URL that matches no pattern is allowed.
        for (UrlInterceptorDescriptor descriptor : descriptors) {
            if (pathMatcher.match(descriptor.getPath(), url)) {
                return descriptor.getInterceptor().execute();
            }
        }
        return ExecutionResponse.SUCCESS;
    }
}
