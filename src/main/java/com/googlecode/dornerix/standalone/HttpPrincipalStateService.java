package com.googlecode.dornerix.standalone;

/**
 * Holds the current principal. A null principal is treated by callers as no user.
 */
public interface HttpPrincipalStateService {

    HttpPrincipal getHttpPrincipal();

    void setHttpPrincipal(HttpPrincipal principal);

    /**
     * Unloads username info from http session data.
     */
    void reset();

}
