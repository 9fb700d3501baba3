/*
 * Adapts HttpPrincipalStateService onto UserStateService, carrying the principal only as a user
 * name. Setting a principal logs that name in, reading one wraps the current name in a new
 * HttpPrincipal, and reset logs out.
 */
package com.googlecode.dornerix.standalone.internal;

import com.googlecode.dornerix.standalone.HttpPrincipal;
import com.googlecode.dornerix.standalone.HttpPrincipalStateService;
import com.googlecode.dornerix.standalone.UserStateService;

/**
 * Default implementation of HttpPrincipalStateService. Uses UserStateService.
 */
public class DefaultHttpPrincipalStateService implements HttpPrincipalStateService {

  private final UserStateService userStateService;

  public DefaultHttpPrincipalStateService(UserStateService userStateService) {
    this.userStateService = userStateService;
  }

  /**
   * A new principal is built on every call from whatever name UserStateService currently reports.
   */
  public HttpPrincipal getHttpPrincipal() {
    String userName = userStateService.getCurrentUserName();
    return HttpPrincipal.principal(userName);
  }

  public void setHttpPrincipal(HttpPrincipal httpPrincipal) {
    userStateService.login(httpPrincipal.getName());
  }

  public void reset() {
    userStateService.logout();
  }

}
