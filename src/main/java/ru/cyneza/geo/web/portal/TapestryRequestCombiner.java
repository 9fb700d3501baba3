package ru.cyneza.geo.web.portal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tapestry5.services.RequestGlobals;

public class TapestryRequestCombiner {

    private static final Pattern PATTERN = Pattern.compile("^http://[^/]*/(.*)$");
    /**
     * Matches the last "/" segment at the end of the URL; group(0) includes the leading slash.
     */
    private static final Pattern FILE_PATTERN = Pattern.compile("/([^/?]*)\\?{0,1}[^/?]*$");

	public static String getUrlFromRequest(RequestGlobals requestGlobals) {
		// The servlet request URL has no query string.
		return requestGlobals.getHTTPServletRequest().getRequestURL().toString();
	}

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the JVM, so this branch exists only because the checked
            // exception must be handled.
            throw new IllegalStateException(e);
        }
    }

    public static String getUrlWithSubdomain(String domain, String subdomain, RequestGlobals requestGlobals) {
        String requestUrl = requestGlobals.getHTTPServletRequest().getRequestURL().toString();
        StringBuilder requestBuilder = new StringBuilder();

        // The query string is rebuilt from parameter names because the request URL has none. For
        // example, a=[1,2] and b=["x y"] give "?a=1&a=2&b=x+y", since URLEncoder turns a space
        // into +.
        List<String> keys = requestGlobals.getRequest().getParameterNames();
        if(keys != null  && keys.size() > 0) {
            requestBuilder.append("?");
            
            for(int i = 0; i< keys.size(); i++) {
                String key = keys.get(i);
                String[] values = requestGlobals.getRequest().getParameters(key);
                for(int j = 0; j < values.length; j++) {
                    if(j > 0) {
                        requestBuilder.append("&");
                    }
                    requestBuilder.append(encode(key) + "=" + encode(values[j]));
                }
                if(i < keys.size() - 1) {
                    requestBuilder.append("&");
                }
            }
        }

        Matcher matcher = PATTERN.matcher(requestUrl);
        String url = "";
        if(matcher.find()) {
            url = matcher.group(1);
        }
        
        return "http://" + subdomain + "." + domain + "/" + url + requestBuilder.toString();
    }
	
	public static boolean isFileRequest(RequestGlobals requestGlobals) {
	    String url = requestGlobals.getHTTPServletRequest().getRequestURL().toString();
	   
	    Matcher matcher = FILE_PATTERN.matcher(url);
	    if(matcher.find()) {
	        String fileName = matcher.group(0);
	        return fileName.contains(".");
	    }
	    
	    return false;
	}
	
}
