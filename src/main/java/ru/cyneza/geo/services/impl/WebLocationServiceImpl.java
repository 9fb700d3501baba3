/*
 * Builds absolute URLs from the current HTTP request, which comes from Tapestry's RequestGlobals.
 * One method keeps only protocol, host and port, and the other also appends the context path and a
 * file name. On a malformed URL both print the stack trace and return null.
 */
package ru.cyneza.geo.services.impl;

import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.geo.services.WebLocationService;

public class WebLocationServiceImpl implements WebLocationService {
	private RequestGlobals requestGlobals;

	
	public WebLocationServiceImpl(RequestGlobals requestGlobals) {
        this.requestGlobals = requestGlobals;
    }
		
	@Override
	public URL getLocalPath(){
        HttpServletRequest request = requestGlobals.getHTTPServletRequest();
        try {
        	URL path = new URL(request.getRequestURL().toString());
			return new URL(path.getProtocol(), path.getHost(), path.getPort(), "");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public URL getLocalPathToFile(String fileName){
		HttpServletRequest request = requestGlobals.getHTTPServletRequest();
		try {
			URL path = new URL(request.getRequestURL().toString());
			return new URL(path.getProtocol(), path.getHost(), path.getPort(), request.getContextPath() + fileName);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
	}	
}
