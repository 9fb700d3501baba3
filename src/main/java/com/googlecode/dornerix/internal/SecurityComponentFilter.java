/*
 * Enforces class-level page security on component requests. For page renders and component events
 * it resolves the logical page name to a class name, and if SecurityComponentWorker registered an
 * interceptor for that class, it runs the interceptor before passing the request on. If the
 * interceptor throws, the handler is never reached and the exception propagates.
 */
package com.googlecode.dornerix.internal;

import com.googlecode.dornerix.PageService;
import com.googlecode.dornerix.internal.interceptors.SecurityInterceptor;

import java.io.IOException;

import org.apache.tapestry5.services.ComponentClassResolver;
import org.apache.tapestry5.services.ComponentEventRequestParameters;
import org.apache.tapestry5.services.ComponentRequestFilter;
import org.apache.tapestry5.services.ComponentRequestHandler;
import org.apache.tapestry5.services.PageRenderRequestParameters;

public class SecurityComponentFilter implements ComponentRequestFilter {
    
    private final ComponentClassResolver resolver;
    private final ComponentInterceptorsSource componentInterceptorsSource;

    public SecurityComponentFilter(PageService pageService,
                        ComponentClassResolver resolver,
                        ComponentInterceptorsSource componentInterceptorsSource) {
        this.resolver = resolver;
        this.componentInterceptorsSource = componentInterceptorsSource;
    }

    @Override
    public void handleComponentEvent(ComponentEventRequestParameters parameters,
            ComponentRequestHandler handler) throws IOException {
        // Events are checked against both the active page and the page containing the component.
        checkInternal(parameters.getActivePageName());
        // When the component sits on the active page, the second check is skipped so the same
        // interceptor does not run twice. When the pages differ, both pages' checks must pass.
        if (!parameters.getContainingPageName().equals(parameters.getActivePageName())) {
            checkInternal(parameters.getContainingPageName());
        }
        handler.handleComponentEvent(parameters);        
    }

    @Override
    public void handlePageRender(PageRenderRequestParameters parameters,
            ComponentRequestHandler handler) throws IOException {        
        checkInternal(parameters.getLogicalPageName());
        handler.handlePageRender(parameters);
    }
    
    /**
     * A page class with no registered interceptor is let through without any check.
     */
    private void checkInternal(String logicalPageName) {
        String pageClassName = resolver.resolvePageNameToClassName(logicalPageName);
        SecurityInterceptor interceptor = componentInterceptorsSource.getInterceptor(pageClassName);
        if (interceptor != null) {
            interceptor.intercept();
        }
    }
}
