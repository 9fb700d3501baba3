/*
 * Implements PathHelper over Tapestry's request and application globals. Context and disk paths
 * come from the servlet context, and server names come from the current HTTP request, so the
 * request-based methods need an active request.
 */
package ru.cyneza.geo.web.portal;

import org.apache.tapestry5.services.ApplicationGlobals;
import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.geo.server.PathHelper;
import ru.cyneza.utils.HTTPUtils;
import ru.cyneza.utils.IO;

public class PathHelperTapestryImpl implements PathHelper {
	private final RequestGlobals request;
	private final ApplicationGlobals ag;

	public PathHelperTapestryImpl(RequestGlobals request,
			ApplicationGlobals ag) {
		this.request = request;
		this.ag = ag;
	}

	@Override
	public String getContext() {
		return ag.getServletContext().getContextPath();
	}

	@Override
	public String getAppRealPath() {
		// The servlet container may return null here when the web application is not unpacked on
		// disk.
		return ag.getServletContext().getRealPath("/");
	}

	@Override
	public String getServer() {
		return request.getHTTPServletRequest().getServerName();
	}

	@Override
	public String getServerWithContext() {
		// Joins the server part of the current request with the context path from getContext.
		return IO.combineAll(HTTPUtils.getServerPart(request.getHTTPServletRequest()),
				getContext());
	}

}
