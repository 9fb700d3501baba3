/*
 * Passes each request path to the URL checker before the rest of the request pipeline runs. If the
 * check throws, the handler is never invoked and the exception propagates.
 */
package com.googlecode.dornerix.internal;

import com.googlecode.dornerix.urlchecker.UrlChecker;

import java.io.IOException;

import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestFilter;
import org.apache.tapestry5.services.RequestHandler;
import org.apache.tapestry5.services.Response;

public class SecurityRequestFilter implements RequestFilter {
    
    private final UrlChecker checker;

    public SecurityRequestFilter(UrlChecker checker) {
        this.checker = checker;
    }

    @Override
    public boolean service(Request request, Response response,
            RequestHandler handler) throws IOException {
        checker.check(request.getPath());        
        return handler.service(request, response);
    }

}
