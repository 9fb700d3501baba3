/*
 * Binds UserService to the admin implementation in Tapestry IoC, with a separate AdminUserService
 * instance for each request thread.
 */
package ru.cyneza.geo.web.admin;

import org.apache.tapestry5.ioc.ScopeConstants;
import org.apache.tapestry5.ioc.ServiceBinder;

import ru.cyneza.geo.services.UserService;
import ru.cyneza.geo.services.impl.AdminUserService;

public class AdminAuthorizationModule {

  public static void bind(ServiceBinder binder) {
    binder.bind(UserService.class, AdminUserService.class)
        .scope(ScopeConstants.PERTHREAD);
  }
}
