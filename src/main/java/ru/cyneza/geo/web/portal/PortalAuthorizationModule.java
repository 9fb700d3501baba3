/*
 * Tapestry IoC module for portal authorization. It binds the session, token and user services and
 * places two page-render filters so the town switch runs before authorization.
 */
package ru.cyneza.geo.web.portal;

import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.services.PageRenderRequestFilter;

import ru.cyneza.geo.services.UserService;
import ru.cyneza.geo.services.impl.UserServiceImpl;
import ru.cyneza.geo.services.impl.session.SessionProviderImpl;
import ru.cyneza.geo.services.impl.session.TokenProviderImpl;
import ru.cyneza.geo.services.session.SessionProvider;
import ru.cyneza.geo.services.session.TokenProvider;
import ru.cyneza.geo.web.security.AuthorizationFilter;

public class PortalAuthorizationModule {
	public static void bind(ServiceBinder binder) {

		binder.bind(SessionProvider.class, SessionProviderImpl.class);
		binder.bind(TokenProvider.class, TokenProviderImpl.class);
		// perthread gives each request thread its own UserService instance, so per-user state does
		// not leak between concurrent requests.
		binder.bind(UserService.class, UserServiceImpl.class).scope("perthread");

	}

	public void contributePageRenderRequestHandler(
	        OrderedConfiguration<PageRenderRequestFilter> configuration, AuthorizationFilter authorizationFilter,
	        WebTownSwitchFilter webTownSwitchFilter) {
		configuration.add("AuthorizationFilter", authorizationFilter);
		// Ordering this before AuthorizationFilter means the current web town is already set when
		// authorization runs.
		configuration.add("TownSwitcher", webTownSwitchFilter, "before: AuthorizationFilter");
	}
}
