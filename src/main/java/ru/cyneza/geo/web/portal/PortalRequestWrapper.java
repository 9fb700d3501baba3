/*
 * Wraps a Tapestry request so that getServerName returns a fixed, non-null name given at
 * construction, while every other call goes to the wrapped request.
 */
package ru.cyneza.geo.web.portal;

import org.apache.tapestry5.ioc.internal.util.Defense;
import org.apache.tapestry5.services.DelegatingRequest;
import org.apache.tapestry5.services.Request;

public class PortalRequestWrapper extends DelegatingRequest {

	private final String serverName;

	public PortalRequestWrapper(Request request, String serverName) {
		super(request);
		Defense.notNull(serverName, "serverName");

		this.serverName = serverName;
	}

	@Override
	public String getServerName() {
		return serverName;
	}

}
