/*
 * Login form component: on a successful submission it authenticates the entered credentials, then
 * sends the user to the URL saved in the session or to the configured success page. A failed login
 * sets a flash message and stays on the page; the message survives the one redirect that follows.
 */
package com.googlecode.dornerix.web.components;

import com.googlecode.dornerix.PageService;
import com.googlecode.dornerix.exceptions.AuthenticationException;
import com.googlecode.dornerix.standalone.AuthenticationService;
import com.googlecode.dornerix.utils.SavedRequest;

import java.io.IOException;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.SymbolConstants;
import org.apache.tapestry5.ValidationTracker;
import org.apache.tapestry5.annotations.InjectComponent;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.annotations.SessionState;
import org.apache.tapestry5.corelib.components.TextField;
import org.apache.tapestry5.ioc.Messages;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.Symbol;
import org.apache.tapestry5.services.Response;
import org.slf4j.Logger;

/**
 * The login form.
 * 
 */
public class LoginForm {

    @Parameter(defaultPrefix = BindingConstants.LITERAL, value = "false")
    @Property
    private boolean autofocus;
    @Property
    private String username;
    @Property
    private String password;
    @Persist("flash")
    private String message;
    @Inject
    private Logger logger;
    @Inject
    private Response response;
    @Inject
    private PageService pageService;
    @Inject
    private AuthenticationService authenticationService;
    @SessionState
    private SavedRequest savedRequest;
    @Inject
    private Messages messages;
    @Inject
    @Symbol(SymbolConstants.PRODUCTION_MODE)
    private boolean productionMode;
    @InjectComponent("username")
    private TextField usernameField;
    /**
     * Starts as the shared do-nothing tracker; the setter lets a binding replace it.
     */
    private ValidationTracker emptyValidator = EmptyValidator.EMPTY_VALIDATOR;

    public Object onSuccessFromLoginForm() {
        try {
            authenticationService.login(username, password);

        } catch (AuthenticationException e) {
            // Production mode shows the generic localized text; otherwise the exception's own
            // message, with its details, is shown.
            if (productionMode) {
                message = messages.get("authentication-error");
            } else {
                message = e.getLocalizedMessage();
            }
            return null; // stay on same page
        }

        // The saved URL is used up here, so the next login goes to the success page unless a URL
        // is saved again.
        if (savedRequest.wasSaved()) {
            try {
                // null is returned because the response already carries the redirect. If the
                // redirect throws, the success page is the fallback.
                response.sendRedirect(savedRequest.getAndClear());
                return null;
            } catch (IOException e) {
                logger.warn("Can't redirect to saved request.");
                return pageService.getSuccessPage();
            }
        }
        return pageService.getSuccessPage();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the id the username TextField was given on the client, so markup or scripts can
     * refer to it.
     */
    public String getUsernameClientId() {
        return usernameField.getClientId();
    }

    public ValidationTracker getEmptyValidator() {
        return emptyValidator;
    }

    public void setEmptyValidator(ValidationTracker emptyValidator) {
        this.emptyValidator = emptyValidator;
    }
}
