/*
 * Gathers the values a page needs to talk to the web GIS service. These are the configured GIS
 * host, this server's scheme-and-host part and context path taken from the current request, and
 * the current web town's key and name. It also lets a caller set the current branch on
 * WebTownService. The callback URL joins the server part, the context path and the receiver page
 * name.
 */
package ru.cyneza.geo.web.coretapesry.services;

import javax.servlet.http.HttpServletRequest;

import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.utils.HTTPUtils;
import ru.cyneza.utils.IO;

public class GISAPIHelper {
    private final RequestGlobals requestGlobals;

    private final Request request;

    private final String webGisHost;

    private final WebTownService webTownService;

    public GISAPIHelper(RequestGlobals requestGlobals, Request request,
            PortalConstants portalConstants, WebTownService webTownService) {
        this.requestGlobals = requestGlobals;
        this.request = request;
        // The host is read once here, so later changes to the portal constants are not seen by
        // this instance.
        webGisHost = portalConstants.getWebgisURL();
        this.webTownService = webTownService;
    }

    public String getWebGisHost() {
        return webGisHost;
    }

    public String getBaseURL() {
        // Uses the raw servlet request, because HTTPUtils works on HttpServletRequest rather than
        // Tapestry's Request.
        HttpServletRequest request = requestGlobals.getHTTPServletRequest();
        return HTTPUtils.getServerPart(request);
    }

    public String getContext() {
        return request.getContextPath();
    }

    public void setRSBBranch(RSBranch branch) {
        webTownService.setCurrentRSBranch(branch);
    }

    public String getTown() {
        return webTownService.getCurrentWebTown().getKey();
    }

    public String getTownName() {
        return webTownService.getCurrentWebTown().getTown().getName();
    }

    /**
     * Полный URL страницы GISAPIReceiver.
     */
    public String getCallbackURL() {
        // Each call rebuilds the URL from the current request, so its server part follows whatever
        // host the request came in on.
        return IO.combineAll(new String[] { getBaseURL(), getContext(), "GISAPIReceiver" });
    }
}
