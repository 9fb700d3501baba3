/*
 * Supplies the portal application name from the configured symbol, reporting "webgis" as "maps"
 * and any other value unchanged.
 */
package ru.cyneza.geo.services.impl;

import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.Symbol;

import ru.cyneza.geo.services.AppNameService;

public class AppNameServiceImpl implements AppNameService {
	private final String appName;
	
	public AppNameServiceImpl(@Inject @Symbol("coretapestry.portal_application_name") String appName) {
		// The literal comes first, so a null symbol value is kept as null rather than throwing.
		if ("webgis".equals(appName)) {
			this.appName = "maps";
		} else {
			this.appName = appName;
		}
	}
	
	@Override
	public String getAppName() {
		return appName;
	}

}
