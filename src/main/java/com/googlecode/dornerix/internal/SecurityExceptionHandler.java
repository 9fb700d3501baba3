/*
 * Turns security check failures into responses and passes every other exception to the wrapped
 * handler. It first unwraps ComponentEventException layers to find the cause. For a
 * SecurityCheckException, an XHR request gets status 401 with the message in a header, a logged-in
 * user gets the unauthorized page with 401, and a user who is not logged in has the request saved
 * and gets the login page with status 200. Failures while building that response are logged, not
 * thrown.
 */
package com.googlecode.dornerix.internal;

import com.googlecode.dornerix.PageService;
import com.googlecode.dornerix.SecurityService;
import com.googlecode.dornerix.exceptions.SecurityCheckException;
import com.googlecode.dornerix.utils.SavedRequest;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.tapestry5.internal.services.PageResponseRenderer;
import org.apache.tapestry5.internal.services.RequestPageCache;
import org.apache.tapestry5.internal.structure.Page;
import org.apache.tapestry5.runtime.Component;
import org.apache.tapestry5.runtime.ComponentEventException;
import org.apache.tapestry5.services.ApplicationStateManager;
import org.apache.tapestry5.services.ExceptionReporter;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestExceptionHandler;
import org.apache.tapestry5.services.RequestGlobals;
import org.apache.tapestry5.services.Response;
import org.slf4j.Logger;

public class SecurityExceptionHandler implements RequestExceptionHandler {
    
    private final Logger logger;
    private final PageResponseRenderer renderer;
    private final RequestPageCache pageCache;
    private final SecurityService securityService;
    private final PageService pageService;
    private final RequestGlobals requestGlobals;
    private final Response response;
    private final Request request;
    private final ApplicationStateManager stateManager;
    /**
     * Receives every exception whose unwrapped cause is not a SecurityCheckException.
     */
    private final RequestExceptionHandler delegat;

    public SecurityExceptionHandler(Logger logger,
                    PageResponseRenderer renderer,
                    RequestPageCache pageCache,
                    SecurityService securityService,
                    PageService pageService,
                    RequestGlobals requestGlobals,
                    Response response,
                    Request request,
                    ApplicationStateManager stateManager,
                    RequestExceptionHandler delegat) {
        this.logger = logger;
        this.renderer = renderer;
        this.pageCache = pageCache;
        this.securityService = securityService;
        this.pageService = pageService;
        this.requestGlobals = requestGlobals;
        this.response = response;
        this.request = request;
        this.stateManager = stateManager;
        this.delegat = delegat;
    }

    /**
     * Only a page whose root component implements ExceptionReporter receives the original
     * exception; other pages render without it.
     */
    private void reportExceptionIfPossible(Throwable exception, Page page) {
        Component rootComponent = page.getRootComponent();
        if (rootComponent instanceof ExceptionReporter) {
            ((ExceptionReporter)rootComponent).reportException(exception);
        }        
    }

    @Override
    public void handleRequestException(Throwable exception) throws IOException {
        Throwable cause = exception;        
        // The loop stops at the first cause that is not a ComponentEventException or that has no
        // cause. Example: a ComponentEventException wrapping another that wraps X reaches X after
        // two steps.
        while (cause instanceof ComponentEventException && cause.getCause() != null) {
            cause = ((ComponentEventException)cause).getCause();
        } 
        
        if (!(cause instanceof SecurityCheckException)) {
            // The original exception is delegated, not the unwrapped cause, so the wrapped handler
            // sees the full chain.
            delegat.handleRequestException(exception);
            return;
        }
        
        try {
            // No page is rendered for XHR requests; only status 401 and the
            // X-Tapestry-ErrorMessage header report the failure.
            if (request.isXHR()) {
                response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                response.setHeader("X-Tapestry-ErrorMessage", cause.getLocalizedMessage());
            } else {
                if (securityService.isLoggedIn()) {
                    response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                    String unauthorizedPage = pageService.getUnauthorizedPage(); 
                    Page page = pageCache.get(unauthorizedPage);
                    reportExceptionIfPossible(exception, page);
                    renderer.renderPageResponse(page);
                } else {
                    // The current servlet request is stored in the SavedRequest state object,
                    // which the state manager creates if it is absent, before the login page is
                    // rendered.
                    response.setStatus(HttpServletResponse.SC_OK);
                    SavedRequest savedRequest = stateManager.get(SavedRequest.class);
                    savedRequest.set(requestGlobals.getHTTPServletRequest());                    
                    Page page = pageCache.get(pageService.getLoginPage());
                    reportExceptionIfPossible(exception, page);
                    renderer.renderPageResponse(page);
                }
            }
        } catch (Exception e) {
            logger.error("Error with exception handling", e);
            logger.error("Internal exception error", exception);
        }                                
    }

}
