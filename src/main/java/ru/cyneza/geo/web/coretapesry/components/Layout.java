/*
 * Layout component that supplies shared header data for the page: beginRender sets pageName from
 * AppNameService, and getWebOptions reads it later during rendering. The header URL and the option
 * query strings are built from the current branch id. It handles two action events, logout and
 * changing the current town. It also fetches a text fragment over HTTP for the current host and
 * path. The branch and the fetched text are marked @Cached, so repeated template reads reuse the
 * first result instead of calling the services or the remote host again.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dornerix.standalone.AuthenticationService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.Block;
import org.apache.tapestry5.Link;
import org.apache.tapestry5.annotations.Cached;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.IncludeStylesheet;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.internal.services.LinkImpl;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestGlobals;
import org.apache.tapestry5.services.Response;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.services.AppNameService;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.UserService;
import ru.cyneza.geo.services.WebTownService;

@IncludeJavaScriptLibrary(value = {"${tapestry.scriptaculous}/prototype.js",
        "${tapestry.scriptaculous}/effects.js",
        "classpath:portal/js/iepngfix_tilebg.js"})
@IncludeStylesheet(value = {"classpath:portal/css/reset.css",
        "classpath:js/closure/goog/css/dialog.css",
        "classpath:portal/css/general.css"})
public class Layout {

    // Format pattern for getUrlText: the first %s gets the server name, and the second gets the
    // context path plus the page path. String.format inserts both values as they are, without URL
    // encoding.
    private static final String URL_FROM = "http://from.portal.example/links/get.php?host=%s&uri=%s";
    // Placeholder token that getParamName returns unchanged to the template.
    private static final String REPLACEMENT_PARAM = "$[from4georu]";
    @SuppressWarnings("unused")
    @Parameter(required = true, defaultPrefix = BindingConstants.LITERAL)
    private String title;
    
    @Parameter(defaultPrefix = BindingConstants.LITERAL)
    private String metadescription;
    
    @SuppressWarnings("unused")
    @Parameter(required = false)
    @Property
    private String canonical;
    // Injected by field name from this component's template, not passed in by the page.
    @SuppressWarnings("unused")
    @Inject
    @Property
    private Block header_login_block;
    @SuppressWarnings("unused")
    @Property
    private String pageName;
    @SuppressWarnings("unused")
    @Parameter
    @Property
    private Block header;
    @SuppressWarnings("unused")
    @Parameter
    @Property
    private Block additionalElements;
    @SuppressWarnings("unused")
    @Parameter(defaultPrefix = BindingConstants.LITERAL, allowNull = false, required = true)
    @Property
    private String webapp;
    @SuppressWarnings("unused")
    @Resource
    @Property
    private PortalConstants portalConstants;
    @Resource
    private UserService userService;
    @Resource
    private DaoManager daoManager;
    @Resource
    private WebTownService webTownService;
    @SuppressWarnings("unused")
    @Inject
    private RequestGlobals requestGlobals;
    @Parameter(defaultPrefix = BindingConstants.LITERAL)
    private String afterChangeTown;
    @Inject
    private Response response;
    @Inject
    private Request request;
    @Inject
    private AuthenticationService authenticationService;
    @Inject
    private AppNameService appNameService;

    // Runs before the body renders, so pageName is already set when the template calls
    // getWebOptions.
    public void beginRender() {
        pageName = appNameService.getAppName();
    }
    
    // Calls logout only for a signed-in user, so an anonymous click still just redirects. The
    // returned link carries only the context path, which sends the browser to the application
    // root, for example "/app" when the context path is "/app".
    public Link onActionFromLogout() {
        if (userService.isLoggedIn()) {
            authenticationService.logout();
        }

        HttpServletRequest request = requestGlobals.getHTTPServletRequest();
        String path = request.getContextPath();

        return new LinkImpl(path, false, false, response, null);
    }

    @SuppressWarnings("unused")
    public String getCallBackUrl() {
        HttpServletRequest request = requestGlobals.getHTTPServletRequest();
        // getRequestURL leaves out the query string, so a request for "/app/page?x=1" yields
        // "callbackUrl=" followed by the scheme, host and "/app/page" only.
        return "callbackUrl=" + request.getRequestURL().toString();
    }

    @SuppressWarnings("unused")
    public void setTitle(String title) {
        this.title = title;
    }

    @SuppressWarnings("unused")
    public String getTitle() {
        return this.title;
    }
    
    @SuppressWarnings("unused")
    public String getDescription() {
        return this.metadescription;
    }
    
    @SuppressWarnings("unused")
    public void setDescription(String description) {
        this.metadescription = description;
    }
    
    @SuppressWarnings("unused")
    public String getWebappCSSName(String currentWebapp) {
        // equals is called on the argument, so a null currentWebapp throws. The CSS classes are
        // returned only when the argument matches the bound webapp parameter, and "" is returned
        // otherwise.
        return currentWebapp.equals(this.webapp) ? "active color_main" : "";
    }

    @SuppressWarnings("unused")
    public User getCurrentUser() {
        return userService.getCurrentUser();
    }

    @SuppressWarnings("unused")
    public boolean isLoggedIn() {
        return userService.isLoggedIn();
    }

    // The town is loaded by the id from the event context and stored as the current town. In
    // Tapestry, a String returned from an event handler names the page to show next, and null
    // keeps the current page.
    Object onActionFromChangeTown(Long townId) {
        WebTown town = daoManager.getGenericDao().findById(WebTown.class, townId);
        webTownService.setCurrentWebTown(town);
        return afterChangeTown;
    }
    
    @Cached
    @SuppressWarnings("unused")
    public RSBranch getBranch() {
        return webTownService.getBranch();
    }
    
    @Cached
    public String getUrlText() {
        // The result starts empty, and both catch blocks leave it so, so a malformed URL or any
        // I/O failure renders an empty fragment rather than an error.
        String result = "";
        String uriParam = request.getContextPath() + request.getPath();

        try {
            URL url = new URL(String.format(URL_FROM, request.getServerName(), uriParam));
            URLConnection openConnection = url.openConnection();
            // Reads the whole response body and decodes it as UTF-8.
            result = IOUtils.toString(openConnection.getInputStream(), "UTF-8");
            
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        
        return result;
    }
    
    public String getParamName() {
        return REPLACEMENT_PARAM;
    }
    
    public String getUrlHeader() {
        // Ends with "&page=", so the caller must append the page value. getBranch must not return
        // null, or getId throws.
        return portalConstants.getWebResource() + "html/?type=header&branch=" + getBranch().getId() + "&app=" + appNameService.getAppName() + "&page=";
    }
    
    public String getWebOptions() {
        // A null pageName becomes "": with branch id 5 and no app name, the result is
        // "branch=5&pageName=".
        return "branch=" + getBranch().getId() + "&pageName=" + (pageName == null ? "" : pageName);
    }    
    
    public String getLoginParam() {
        return "<login></login>";        
    }
}
