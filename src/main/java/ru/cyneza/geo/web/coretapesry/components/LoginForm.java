/*
 * Logs a user in by two routes. The first is an AJAX event, doLogin, which reads raw request
 * parameters and answers with a JSON status. The second is a normal form submit, which uses the
 * bound loginString and passwordString and reports failure through a flash message. The class also
 * builds the return URL for social login: the current request URL is appended to a fixed prefix,
 * the whole string is URL-encoded, and it is substituted into the configured options format.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dornerix.exceptions.AuthenticationException;
import com.googlecode.dornerix.exceptions.LockedAccountException;
import com.googlecode.dornerix.standalone.AuthenticationService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.annotations.IncludeStylesheet;
import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.UserService;
import ru.cyneza.geo.web.closure.IncludeClosureJavaScript;
import ru.cyneza.geo.web.coretapesry.AjaxRequired;

@IncludeClosureJavaScript("rs.zapa.layout")
@IncludeStylesheet("classpath:js/closure/goog/css/dialog.css")
public class LoginForm {

    /**
     * Prefix onto which getCallBackUrl's request URL is appended before the whole string is
     * encoded in getReturnUrl.
     */
    private static final String FOR_ULOGIN_AUTH_URL = "http://portal.example/my/login:soclogin?callbackUrl=";
    @Property
    private String loginString;
    @Property
    private String passwordString;
    @Inject
    private Request request;
    /**
     * Flash persistence keeps the message for the next request only, so it survives the redirect
     * after a form submit and is then cleared.
     */
    @Persist("flash")
    @Property
    private String securityMessage;
    @Inject
    private ComponentResources resources;
    @Inject
    private RequestGlobals requestGlobals;
    @Resource
    private DaoManager daoManager;
    @Resource
    @Property
    private PortalConstants portalConstants;
    @Inject
    private AuthenticationService authenticationService;
    @Inject
    private UserService userService;

    public boolean isLogged() {
        return userService.isLoggedIn();
    }

    @AjaxRequired
    public Object onDoLogin() {
        // Rejects any non-XHR call with an exception, so this handler never renders a page.
        if (!request.isXHR()) {
            throw new IllegalStateException("Can handle only XHR(ajax) request.");
        }

        String login = request.getParameter("login");
        String password = request.getParameter("password");

        JSONObject json = new JSONObject();
        try {
            // Any exception other than the two caught below propagates out of the handler.
            authenticationService.login(login, password);
            json.put("result", "success");
        } catch (LockedAccountException ele) {
            json.put("result", "locked");
        } catch (AuthenticationException ae) {
            json.put("result", "fail");
        }

        return json;
    }

    /**
     * Handles the success event of the component with id loginForm. A successful login sets no
     * message.
     */
    public void onSuccessFromLoginForm() {
        try {
            authenticationService.login(loginString, passwordString);
        } catch (LockedAccountException ele) {
            securityMessage = "Ваша учетная запись не активна.";
        } catch (AuthenticationException ae) {
            securityMessage = "Неправильный логин или пароль.";
        }
    }

    public String getLoginUrl() {

        // Event link with no context values; a request to it fires onDoLogin.
        return resources.createEventLink("doLogin", new Object[0]).toURI();

    }

    private String getCallBackUrl() {
        HttpServletRequest request = requestGlobals.getHTTPServletRequest();
        return request.getRequestURL().toString();
    }

    public String getUrlSocialAuth() {
        return portalConstants.getuLoginJS();
    }

    public String getSocialOptions() {
        // The options format is expected to hold one %s for the encoded return URL. The leading
        // "&" lets the result be appended to an existing query string.
        return "&" + String.format(portalConstants.getuLoginOptions(), getReturnUrl());
    }

    public String getReturnUrl() {
        String eventLink = FOR_ULOGIN_AUTH_URL + getCallBackUrl();
        try {

            // Encodes the whole string, including the embedded callback, so its separators become
            // percent escapes and the value fits in a single query parameter. UTF-8 is a charset
            // every JVM must support, so the catch is not expected to run.
            return URLEncoder.encode(eventLink, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
