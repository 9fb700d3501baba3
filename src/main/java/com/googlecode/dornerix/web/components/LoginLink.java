/*
 * Renders login and logout actions. With returnBack set, the current GET URL is captured at render
 * and passed to the session, so the login flow can return to it.
 */
package com.googlecode.dornerix.web.components;

import com.googlecode.dornerix.PageService;
import com.googlecode.dornerix.standalone.AuthenticationService;
import com.googlecode.dornerix.utils.SavedRequest;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.SessionState;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.RequestGlobals;

public class LoginLink {
    @Inject
    private PageService pageService;
    @Inject
    private AuthenticationService authenticationService;
    @Inject
    private RequestGlobals requestGlobals;
    @Parameter(defaultPrefix = BindingConstants.LITERAL, value = "false")
    private boolean returnBack;
    @Persist("flash")
    private SavedRequest requestToReturn;
    @SessionState
    private SavedRequest savedRequest;

    /**
     * The capture happens at render and goes into a flash-persisted value, because the action
     * request that follows is not the page's own request.
     */
    public void setupRender() {
        if (returnBack) {
            requestToReturn = new SavedRequest();
            requestToReturn.set(requestGlobals.getHTTPServletRequest());
        }
    }

    public String onActionFromLogin() {
        // Without returnBack, or with no captured value, the session's saved URL is cleared so the
        // login goes to the success page instead of an older target.
        if (returnBack && requestToReturn != null) {
            savedRequest.set(requestToReturn.get());
        } else {
            savedRequest.clear();
        }
        return pageService.getLoginPage();
    }

    public void onActionFromLogout() {
        authenticationService.logout();
    }
}
