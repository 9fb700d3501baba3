/*
 * Runs before each page render and, when UserService reports a current user name, forces that user
 * into the authentication service so the render sees a logged-in user. The page render continues
 * afterwards in every case: whether or not a name was found, and whether or not the forced login
 * succeeded.
 */
package ru.cyneza.geo.web.security;

import com.googlecode.dalbeno.log.LoggerFactory;
import com.googlecode.dornerix.exceptions.AuthenticationException;
import com.googlecode.dornerix.standalone.AuthenticationService;

import java.io.IOException;

import org.apache.tapestry5.services.PageRenderRequestFilter;
import org.apache.tapestry5.services.PageRenderRequestHandler;
import org.apache.tapestry5.services.PageRenderRequestParameters;
import org.slf4j.Logger;

import ru.cyneza.geo.services.UserService;

public class AuthorizationFilter implements PageRenderRequestFilter {

    private static final Logger logger = LoggerFactory.make();
    private final AuthenticationService authenticationService;
    private final UserService userService;

    public AuthorizationFilter(AuthenticationService authenticationService, UserService userService) {
        this.authenticationService = authenticationService;
        this.userService = userService;
    }

    @Override
    public void handle(PageRenderRequestParameters parameters, PageRenderRequestHandler handler) throws IOException {
        final String userName = userService.getCurrentUserName();
        if (userName != null) {
            try {
                authenticationService.loginForce(userName);
            } catch (AuthenticationException e) {
                logger.error("Can't autentificate user with login: " + userName);
            }
        }
        // Passing to the next handler is what lets the page render; without this call the request
        // would get no page.
        handler.handle(parameters);
    }
}
