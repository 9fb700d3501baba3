/*
 * Configures the portal's Tapestry IoC registry. It binds service implementations, builds the mail
 * service and schedules it every minute, and puts extra dispatchers and request filters ahead of
 * Tapestry's own handling. Error handlers set the HTTP status and render the ct/error404 or
 * ct/error page, logging failures with a request dump from dumpRequest. The COLLECT_STATISTIC and
 * PORTAL_APPLICATION symbols default to true here and decide whether the statistic filter and the
 * error handlers are added. Two decorators replace the URL encoder and the client infrastructure
 * with project implementations.
 */
package ru.cyneza.geo.web.portal;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.log.LoggerFactory;
import com.googlecode.melnetec.errors.ErrorHandler;
import com.googlecode.melnetec.utils.HttpException;

import java.io.IOException;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.tapestry5.SymbolConstants;
import org.apache.tapestry5.internal.services.PageResponseRenderer;
import org.apache.tapestry5.internal.services.RequestPageCache;
import org.apache.tapestry5.internal.structure.Page;
import org.apache.tapestry5.ioc.MappedConfiguration;
import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.Resource;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.SubModule;
import org.apache.tapestry5.ioc.annotations.Symbol;
import org.apache.tapestry5.ioc.services.SymbolSource;
import org.apache.tapestry5.ioc.services.ThreadLocale;
import org.apache.tapestry5.services.AssetSource;
import org.apache.tapestry5.services.ClientInfrastructure;
import org.apache.tapestry5.services.ComponentEventRequestParameters;
import org.apache.tapestry5.services.ComponentRequestFilter;
import org.apache.tapestry5.services.ComponentRequestHandler;
import org.apache.tapestry5.services.PageRenderRequestParameters;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestFilter;
import org.apache.tapestry5.services.RequestGlobals;
import org.apache.tapestry5.services.RequestHandler;
import org.apache.tapestry5.services.Response;
import org.apache.tapestry5.services.URLEncoder;
import org.chenillekit.quartz.services.JobSchedulingBundle;
import org.slf4j.Logger;

import ru.cyneza.geo.services.AppNameService;
import ru.cyneza.geo.services.ConfigurationKeyValueService;
import ru.cyneza.geo.services.ContextService;
import ru.cyneza.geo.services.CronBundle;
import ru.cyneza.geo.services.EventLogService;
import ru.cyneza.geo.services.FileCache;
import ru.cyneza.geo.services.JobInvoker;
import ru.cyneza.geo.services.MailRenderService;
import ru.cyneza.geo.services.PageCacheService;
import ru.cyneza.geo.services.PageDistributor;
import ru.cyneza.geo.services.VoteCalculationService;
import ru.cyneza.geo.services.impl.AppNameServiceImpl;
import ru.cyneza.geo.services.impl.ClientInfrastructureImpl;
import ru.cyneza.geo.services.impl.ConfigurationKeyValueServiceImpl;
import ru.cyneza.geo.services.impl.ContextServiceImpl;
import ru.cyneza.geo.services.impl.EventLogServiceImpl;
import ru.cyneza.geo.services.impl.FileCacheImpl;
import ru.cyneza.geo.services.impl.PageCacheServiceImpl;
import ru.cyneza.geo.services.impl.PageDistributorImpl;
import ru.cyneza.geo.services.impl.UTF8URLEncoderImpl;
import ru.cyneza.geo.services.impl.VoteCalculationServiceImpl;
import ru.cyneza.geo.services.portal.FooterContentCacheService;
import ru.cyneza.geo.services.portal.PortalLayoutService;
import ru.cyneza.geo.services.portal.PortalMenuCacheService;
import ru.cyneza.geo.services.portal.impl.PortalLayoutServiceImpl;
import ru.cyneza.geo.web.coretapesry.CoreTapestryModule;
import ru.cyneza.geo.web.coretapesry.WeatherForecastHelper;
import ru.cyneza.geo.web.coretapesry.WeatherForecastHelperImpl;
import ru.cyneza.geo.web.portal.url.SubdomainUrlRewriter;
import ru.cyneza.geo.web.security.AuthorizationFilter;

/**
 * The listed modules load into the same registry, so their services and contributions combine with
 * this module's.
 */
@SubModule({ CoreTapestryModule.class, PortalAuthorizationModule.class })
public class PortalModule {

	// Bounds the cause-chain walk in the generic error handler so a very long chain cannot keep it
	// looping.
	private static final int MAX_DEEP_OF_THROWABLE_STACK = 100;
	private static final Logger LOGGER = LoggerFactory.make();
	
	public static final String PORTAL_APPLICATION_NAME = "coretapestry.portal_application_name";
	// Symbol read by contributeComponentRequestHandler; when true, the statistic filter is added
	// ahead of all others.
	public static final String COLLECT_STATISTIC = "coretapestry.collect_statistic";
	// Symbol read by contributeErrorHandlerSource; when false, neither error handler is
	// registered.
	public static final String PORTAL_APPLICATION = "coretapestry.portal_application";

	@Inject
	private AssetSource assetSource;

	@Inject
	private Configuration configuration;

	public static void bind(ServiceBinder binder) {
		binder.bind(ContextService.class, ContextServiceImpl.class);
		// Binding a class without an interface makes it its own implementation, so it must be a
		// concrete class that Tapestry can construct.
		binder.bind(AuthorizationFilter.class);
		binder.bind(WebTownSwitchFilter.class);
		// perthread creates a separate helper per request thread.
		binder.bind(WeatherForecastHelper.class, WeatherForecastHelperImpl.class).scope("perthread");
		binder.bind(VoteCalculationService.class, VoteCalculationServiceImpl.class);
		binder.bind(PageDistributor.class, PageDistributorImpl.class);
		binder.bind(FooterContentCacheService.class);
		binder.bind(EventLogService.class, EventLogServiceImpl.class);
		binder.bind(PortalMenuCacheService.class);
		binder.bind(SubdomainUrlRewriter.class);
		binder.bind(MailRenderService.class);
		binder.bind(PortalLayoutService.class, PortalLayoutServiceImpl.class);
		binder.bind(AppNameService.class, AppNameServiceImpl.class);
		binder.bind(ConfigurationKeyValueService.class, ConfigurationKeyValueServiceImpl.class);
		binder.bind(FileCache.class, FileCacheImpl.class);
		binder.bind(ru.cyneza.geo.services.statistic.StatFactorsService.class, ru.cyneza.geo.services.statistic.impl.StatFactorsServiceImpl.class);
		binder.bind(ru.cyneza.geo.services.statistic.AggregatedStatsService.class, ru.cyneza.geo.services.statistic.impl.AggregatedStatsServiceImpl.class);
		binder.bind(ru.cyneza.geo.services.statistic.OrganizationStatisticService.class, ru.cyneza.geo.services.statistic.impl.OrganizationStatisticServiceImpl.class);
		binder.bind(ru.cyneza.geo.services.BillboardService.class);
		binder.bind(ru.cyneza.geo.services.RemouteMailService.class);
		binder.bind(ru.cyneza.geo.services.memcached.MemcachedService.class, ru.cyneza.geo.services.memcached.impl.MemcachedServiceImpl.class);
		binder.bind(ru.cyneza.geo.services.memcached.CatalogCacheCleaner.class, ru.cyneza.geo.services.memcached.impl.CatalogCacheCleanerImpl.class);
		binder.bind(ru.cyneza.geo.services.impl.ProxyServiceDispatcher.class);
		binder.bind(ru.cyneza.geo.services.impl.RemotingServicesDispatcher.class);

	}

	public static ru.cyneza.geo.services.MailService buildMailService(Configuration configuration,
			com.googlecode.telvelix.dao.DaoManagerCreator daoManagerCreator) {
		ru.cyneza.geo.services.MailService mailService = new ru.cyneza.geo.services.MailService();
		// The sender and server are read with get, and the password with find.
		mailService.setFrom(configuration.get(String.class, "mailServer.from"));
		mailService.setServer(configuration.get(String.class, "mailServer.server"));
		mailService.setPassword(configuration.find(String.class, "mailServer.password"));
		mailService.setDaoManagerCreator(daoManagerCreator);
		return mailService;
	}

	// Sends the queued mail (MailPackage rows not yet processed) at the start of every minute.
	public static void contributeQuartzSchedulerManager(OrderedConfiguration<JobSchedulingBundle> configuration,
			final ru.cyneza.geo.services.MailService mailService) {
		configuration.add("MailService Sender", new CronBundle("MailService Sender", new JobInvoker() {
			@Override
			public void run() {
				mailService.run();
			}
		}, "0 * * * * ?"));
	}

	// Both dispatchers are placed before Tapestry's ComponentEvent dispatcher, so they see
	// matching requests before component event handling does.
	public static void contributeMasterDispatcher(OrderedConfiguration<org.apache.tapestry5.services.Dispatcher> configuration,
			ru.cyneza.geo.services.impl.ProxyServiceDispatcher proxyServiceDispatcher,
			ru.cyneza.geo.services.impl.RemotingServicesDispatcher remotingServicesDispatcher) {
		configuration.add("ProxyServices", proxyServiceDispatcher, "before:ComponentEvent");
		configuration.add("RemotingServices", remotingServicesDispatcher, "before:ComponentEvent");
	}

	// These are application defaults, so higher-priority symbol sources can override them.
	public static void contributeApplicationDefaults(MappedConfiguration<String, String> configuration) {
		configuration.add("tapestry.supported-locales", "ru");
		configuration.add(COLLECT_STATISTIC, "true");
		configuration.add(PORTAL_APPLICATION, "true");
	}

	private Resource getResource(String symbol) {
		return assetSource.resourceForPath(configuration.get(String.class, symbol).toString());
	}

	public PageCacheService buildPageCacheService(ru.cyneza.geo.services.PortalConstants portalConstants,
	        PageDistributor pageDistributor, FileCache fileCache,
	        @Symbol(SymbolConstants.PRODUCTION_MODE) boolean productionMode) {

		// The production-mode flag reaches the cache implementation together with the page
		// distributor and file cache.
		PageCacheService pageCacheService = new PageCacheServiceImpl(productionMode, portalConstants, pageDistributor,
		        fileCache);

		return pageCacheService;
	}

	public void contributeRequestHandler(OrderedConfiguration<RequestFilter> configuration,
			WebTownSwitchFilter webTownSwitchFilter, final RequestGlobals requestGlobals) {

		// Requests to /dwr are left to the servlet container and not handled by Tapestry.
		configuration.add("IgnoreButInit", new RequestFilter() {
		    public boolean service(Request request, Response response, RequestHandler handler) throws IOException {
	            // The check uses the raw servlet path, so any path starting with /dwr matches,
	            // including /dwrx. Returning false tells Tapestry the request was not handled.
	            if (requestGlobals.getHTTPServletRequest().getServletPath().startsWith("/dwr")) {
	                return false;
	            } else {
    		        return handler.service(request, response);
	            }
		    }
		});

	}

	public static void contributeComponentRequestHandler(OrderedConfiguration<ComponentRequestFilter> configuration,
	        final RequestGlobals requestGlobals, final DaoManager daoManager,
	        @Symbol(COLLECT_STATISTIC) boolean collectStatistic) {
		// Both callbacks forward to the next handler unchanged, so the filter does not alter
		// request handling.
		ComponentRequestFilter statisticFilter = new ComponentRequestFilter() {
			@Override
			public void handleComponentEvent(ComponentEventRequestParameters parameters, ComponentRequestHandler handler)
			        throws IOException {
				handler.handleComponentEvent(parameters);
			}

			@Override
			public void handlePageRender(PageRenderRequestParameters parameters, ComponentRequestHandler handler)
			        throws IOException {
				handler.handlePageRender(parameters);
			}
		};
		// Added first in the chain ("before: *"), and only when COLLECT_STATISTIC is true.
		if (collectStatistic) {
			configuration.add("LogFilter", statisticFilter, "before: *");
		}
	}

	public static void contributeErrorHandlerSource(
	        OrderedConfiguration<ErrorHandler<?>> configuration,
	        final PageResponseRenderer renderer,
	        final RequestPageCache pageCache,
	        final Response response,
	        final Request request,
	        @Symbol(SymbolConstants.PRODUCTION_MODE) boolean isProduction,
	        @Symbol(PORTAL_APPLICATION) boolean portalApplication,
	        @Symbol("core-tapestry-app-name") final String applicationName) {

		// Handles HttpException thrown directly. A 404 status renders ct/error404 without logging;
		// any other status renders ct/error and logs the exception with the request dump.
		ErrorHandler<?> httpErrorHandler = new ErrorHandler<HttpException>() {

			@Override
			public Class<HttpException> getExceptionClass() {
				return HttpException.class;
			}

			@Override
			public int getResponseStatusForXHR(HttpException th) {
				return th.getStatusCode();
			}

			@Override
			public void handle(HttpException httpException) throws Exception {
				// The status is set before the page renders, so the error page goes out with the
				// exception's code and not 200.
				response.setStatus(httpException.getStatusCode());

				Page page = null;
				if (httpException.getStatusCode() == 404) {
					page = pageCache.get("ct/error404");
				} else {
					page = pageCache.get("ct/error");
					LOGGER.error("Application[" + applicationName + "]: Internal server error \nRequest: "
							+ dumpRequest(request), httpException);
				}

				renderer.renderPageResponse(page);
			}
		};

		// Catch-all for any Throwable. It looks for an HttpException in the cause chain before
		// falling back to a logged 500.
		ErrorHandler<?> errorHandler = new ErrorHandler<Throwable>() {
			@Override
			public Class<Throwable> getExceptionClass() {
				return Throwable.class;
			}

			@Override
			public int getResponseStatusForXHR(Throwable th) {
				return 500;
			}

			@Override
			public void handle(Throwable toHandler) throws Exception {
				Throwable cause = toHandler;

				int i = 0;
				// Checks the throwable itself and then up to 101 causes, since i is tested before
				// each step from 0 to 100. A chain that ends in null, or that has no HttpException
				// within that depth, falls to the 500 branch.
				while (cause != null &&
				        !(cause instanceof HttpException)
				        && i <= MAX_DEEP_OF_THROWABLE_STACK) {
					cause = cause.getCause();
					i++;
				}

				// A wrapped HttpException, for example a RuntimeException caused by
				// HttpException(403), sets status 403 and renders ct/error404 without logging.
				if (cause instanceof HttpException) {
					int statusCode = ((HttpException) cause).getStatusCode();

					response.setStatus(statusCode);

					Page page = pageCache.get("ct/error404");

					renderer.renderPageResponse(page);

				} else {
					Page page = pageCache.get("ct/error");

					response.setStatus(500);

					LOGGER.error("Application[" + applicationName + "]: Internal server error \nRequest: "
							+ dumpRequest(request), toHandler);

					renderer.renderPageResponse(page);
				}
			}
		};

		// The HttpException handler is added in every mode. The generic one is added only in
		// production, and "after:*" places it last so more specific handlers are tried first.
		if (portalApplication) {
			configuration.add("HttpErrorHandler", httpErrorHandler);
	
			if (isProduction) {
				configuration.add("ErrorHandler", errorHandler, "after:*");
			}
		}
	}

	// Builds a multi-line text for logs: the method with the server, context and path, then one
	// line per parameter, then a reconstructed request string. For GET on server s, context /app,
	// path /p with a=1 and b=x it gives "GET: s/app/p", the lines "\ta: 1" and "\tb: x", and
	// "Request string: /app/p?a=1&b=x".
	private static String dumpRequest(Request request) {
		StringBuilder builder = new StringBuilder();
		StringBuilder requestString = new StringBuilder();

		requestString.append(request.getContextPath()).append(request.getPath());
		requestString.append("?");

		builder.append(request.getMethod()).append(": ");
		builder.append(request.getServerName()).append(request.getContextPath()).append(request.getPath());
		builder.append("\n");

		builder.append("Parameters: ").append("\n");
		// Only the first value of each parameter is recorded, values of password, token or secret
		// parameters are masked, and values are not encoded.
		for (String parameter : request.getParameterNames()) {
			String value = isSecretParameter(parameter) ? "***" : request.getParameter(parameter);
			builder.append("\t").append(parameter).append(": ");
			builder.append(value).append("\n");

			requestString.append(parameter).append("=").append(value);
			requestString.append("&");
		}

		// Drops the trailing "&". With no parameters it drops the "?" instead, so the request
		// string becomes just "/app/p".
		requestString.deleteCharAt(requestString.length() - 1);

		builder.append("Request string: ").append(requestString).append("\n");

		return builder.toString();
	}

	// The match is case-insensitive and looks for a substring. For example, "userPassword" and
	// "accessToken" are masked, and so is any name merely containing "pass", such as "passport".
	private static boolean isSecretParameter(String name) {
		String lower = name.toLowerCase(java.util.Locale.ROOT);
		return lower.contains("pass") || lower.contains("token") || lower.contains("secret");
	}

	/**
	 * Replaces Tapestry's URL encoder with a UTF-8 based one.
	 */
	public URLEncoder decorateURLEncoder() {
		return new UTF8URLEncoderImpl();
	}

	// The method takes no delegate, so the default ClientInfrastructure is replaced outright, not
	// wrapped.
	public ClientInfrastructure decorateClientInfrastructure(SymbolSource symbolSource, AssetSource assetSource,
	        ThreadLocale threadLocale) {
		return new ClientInfrastructureImpl(symbolSource, assetSource, threadLocale);
	}
}
