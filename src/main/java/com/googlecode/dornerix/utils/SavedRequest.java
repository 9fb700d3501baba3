/*
 * Serializable holder for a URL to return to later. Setting it from a request records only GET
 * URLs, and getAndClear hands the URL over once.
 */
package com.googlecode.dornerix.utils;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public class SavedRequest implements Serializable {

    private static final long serialVersionUID = -428010610638251257L;
    
    private static final String GET = "GET";
    private String requestURL;

    public void set(HttpServletRequest request) {
        if (GET.equalsIgnoreCase(request.getMethod())) {
            StringBuffer buffer = request.getRequestURL();
            final String queryString = request.getQueryString();
            if (queryString != null) {
                buffer.append("?").append(request.getQueryString());
            }
            requestURL = buffer.toString();
        } else {
            requestURL = null;
        }
    }

    public void set(String requestURL) {
        this.requestURL = requestURL;
    }

    public void clear() {
        requestURL = null;
    }

    public boolean wasSaved() {
        return requestURL != null;
    }

    public String get() {
        return requestURL;
    }

    public String getAndClear() {
        final String r = get();
        clear();
        return r;
    }
}
