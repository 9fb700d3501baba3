/*
 * Tapestry IoC module that wires the security layer. It binds the security services, maps the
 * "sec" component library, adds a component class transform worker, places the request and
 * component request filters, decorates the request exception handler and registers a
 * String-to-RolesSet coercion. Its advisor wraps the methods of every service in security checks
 * built from annotations on the service interface and its methods. Defaults come from
 * DefaultContributionModule, which is pulled in as a submodule.
 */
package com.googlecode.dornerix;

import com.googlecode.dornerix.expressions.ExprCompiler;
import com.googlecode.dornerix.expressions.ExprStructureProcessor;
import com.googlecode.dornerix.expressions.ExprValidatorsSource;
import com.googlecode.dornerix.expressions.ExpressionsCache;
import com.googlecode.dornerix.expressions.OperationDescriptorSource;
import com.googlecode.dornerix.expressions.internal.ExprStructureProcessorImpl;
import com.googlecode.dornerix.expressions.js.JSExprCompilePreparator;
import com.googlecode.dornerix.expressions.js.JSExprCompiler;
import com.googlecode.dornerix.internal.ComponentInterceptorsSource;
import com.googlecode.dornerix.internal.DefaultContributionModule;
import com.googlecode.dornerix.internal.SecurityComponentFilter;
import com.googlecode.dornerix.internal.SecurityComponentWorker;
import com.googlecode.dornerix.internal.SecurityExceptionHandler;
import com.googlecode.dornerix.internal.SecurityRequestFilter;
import com.googlecode.dornerix.internal.SecurityServiceImpl;
import com.googlecode.dornerix.internal.SymbolsPageService;
import com.googlecode.dornerix.internal.interceptors.AnnotatedElementWrapper;
import com.googlecode.dornerix.internal.interceptors.InterceptorService;
import com.googlecode.dornerix.internal.interceptors.InterceptorServiceImpl;
import com.googlecode.dornerix.internal.interceptors.SecurityInterceptor;
import com.googlecode.dornerix.standalone.HttpPrincipalStateService;
import com.googlecode.dornerix.standalone.internal.DefaultHttpPrincipalStateService;
import com.googlecode.dornerix.urlchecker.AntPathMatcher;
import com.googlecode.dornerix.urlchecker.PathMatcher;
import com.googlecode.dornerix.urlchecker.SecurityAssetsSource;
import com.googlecode.dornerix.urlchecker.UrlChecker;
import com.googlecode.dornerix.urlchecker.internal.UrlCheckerImpl;
import com.googlecode.dornerix.urlchecker.js.JSUrlInterceptorDescriptorsSource;
import com.googlecode.dornerix.utils.DefaultRolesSet;
import com.googlecode.dornerix.utils.RolesSet;
import com.googlecode.dornerix.web.ComponentLibraryPackageMarker;

import java.lang.reflect.Method;

import org.apache.tapestry5.internal.services.PageResponseRenderer;
import org.apache.tapestry5.internal.services.RequestPageCache;
import org.apache.tapestry5.ioc.Configuration;
import org.apache.tapestry5.ioc.Invocation;
import org.apache.tapestry5.ioc.MethodAdvice;
import org.apache.tapestry5.ioc.MethodAdviceReceiver;
import org.apache.tapestry5.ioc.ObjectLocator;
import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.Local;
import org.apache.tapestry5.ioc.annotations.Match;
import org.apache.tapestry5.ioc.annotations.Order;
import org.apache.tapestry5.ioc.annotations.SubModule;
import org.apache.tapestry5.ioc.services.Coercion;
import org.apache.tapestry5.ioc.services.CoercionTuple;
import org.apache.tapestry5.services.ApplicationStateManager;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.ComponentRequestFilter;
import org.apache.tapestry5.services.LibraryMapping;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestExceptionHandler;
import org.apache.tapestry5.services.RequestFilter;
import org.apache.tapestry5.services.RequestGlobals;
import org.apache.tapestry5.services.Response;
import org.slf4j.Logger;

@SubModule(DefaultContributionModule.class)
public class SecurityModule {
	/**
	 * Package name with its dots turned into underscores, so a package a.b.c gives "a_b_c". It
	 * prefixes the component interceptor field name, giving "a_b_c_interceptor".
	 */
	public static final String PROJECT_ID = SecurityModule.class.getPackage().getName()
			.replaceAll("\\.", "_");
	public static final String COMPONENT_INTERCEPTOR_FIELD_NAME = PROJECT_ID + "_interceptor";

	/**
	 * Binds each security service interface to its implementation. The single-argument binds use
	 * the class itself as both the service interface and the implementation.
	 */
	public static void bind(final ServiceBinder binder) {
		// Services
		binder.bind(SecurityService.class, SecurityServiceImpl.class);
		binder.bind(ComponentInterceptorsSource.class);

		binder.bind(ExprCompiler.class, JSExprCompiler.class);
		binder.bind(JSExprCompilePreparator.class);
		binder.bind(ExprStructureProcessor.class, ExprStructureProcessorImpl.class);
		binder.bind(ExpressionsCache.class);
		binder.bind(OperationDescriptorSource.class);
		binder.bind(ExprValidatorsSource.class);

		binder.bind(RequestFilter.class, SecurityRequestFilter.class);
		binder.bind(UrlChecker.class, UrlCheckerImpl.class);
		binder.bind(JSUrlInterceptorDescriptorsSource.class);
		binder.bind(PathMatcher.class, AntPathMatcher.class);
		binder.bind(SecurityAssetsSource.class);
		binder.bind(ComponentRequestFilter.class, SecurityComponentFilter.class);

		binder.bind(PageService.class, SymbolsPageService.class);
		binder.bind(HttpPrincipalStateService.class, DefaultHttpPrincipalStateService.class);
	}

	/**
	 * Builder for the InterceptorService service; adviseSecurityAssert also calls it directly to
	 * get an instance of its own.
	 */
	public static InterceptorService buildInterceptorService(final SecurityService securityService,
			final ExprCompiler compiler) {

		return new InterceptorServiceImpl(securityService, compiler);
	}

	public static void contributeComponentClassResolver(final Configuration<LibraryMapping> configuration) {
		// Components in the marker class's package become reachable under the "sec" prefix, as in
		// sec/ComponentName.
		configuration.add(new LibraryMapping("sec", ComponentLibraryPackageMarker.class.getPackage()
				.getName()));
	}

	public static void contributeComponentClassTransformWorker(
			final OrderedConfiguration<ComponentClassTransformWorker> configuration) {
		// Added as an instance built by the IoC container, keyed by the worker's class name and
		// with no ordering constraint.
		configuration.addInstance(SecurityComponentWorker.class.getName(),
				SecurityComponentWorker.class);
	}

	@Match("*")
	@Order("before:*")
	public static void adviseSecurityAssert(final MethodAdviceReceiver receiver,
			final ObjectLocator locator) {
		final SecurityService securityService = locator.getService(SecurityService.class);
		final ExprCompiler compiler = locator.getService(ExprCompiler.class);

		final InterceptorService interceptorService = buildInterceptorService(securityService,
				compiler);

		final Class<?> serviceInterface = receiver.getInterface();
		// The interface-level interceptor is created once and then combined with each method's own
		// interceptor.
		final SecurityInterceptor classInterceptor = interceptorService.create(AnnotatedElementWrapper
				.wrap(serviceInterface));

		// METHOD::::::::::::::::::::::::::::::::::::::::
		for (final Method method : serviceInterface.getMethods()) {
			final SecurityInterceptor methodInterceptor = interceptorService.create(AnnotatedElementWrapper
					.wrap(method));

			// When combine returns null, the method gets no advice and its calls reach the service
			// unchecked.
			final SecurityInterceptor interceptor = interceptorService.combine(classInterceptor,
					methodInterceptor);

			if (interceptor != null) {
				final MethodAdvice advice = new MethodAdvice() {

					@Override
					public void advise(final Invocation invocation) {
						// The check runs before the real call, so an exception from intercept()
						// stops the call from reaching the service.
						interceptor.intercept();
						invocation.proceed();
					}
				};

				receiver.adviseMethod(method, advice);
			}
		}
	}

	public static void contributeRequestHandler(final OrderedConfiguration<RequestFilter> configuration,
			@Local final RequestFilter filter) {
		// Ordered after Tapestry's ErrorFilter in the request handler pipeline.
		configuration.add("SecurityFilter", filter, "after:ErrorFilter");
	}

	public static void contributeComponentRequestHandler(
			final OrderedConfiguration<ComponentRequestFilter> configuration,
			@Local final ComponentRequestFilter filter, final UrlChecker checker) {
		// The component request filter joins the pipeline only when the URL checker has rules;
		// with no rules, component requests skip it entirely.
		if (checker.hasRules()) {
			configuration.add("SecurityFilter", filter);
		}
	}

	public static RequestExceptionHandler decorateRequestExceptionHandler(final Logger logger,
			final PageResponseRenderer pageResponseRenderer, final RequestPageCache pageCache,
			final SecurityService securityService, final PageService pageService,
			final RequestGlobals requestGlobals, final Response response, final Request request,
			final ApplicationStateManager stateManager, final RequestExceptionHandler delegat) {

		// Wraps the existing handler, passed as delegat, together with the page, state and
		// response services it needs.
		return new SecurityExceptionHandler(logger, pageResponseRenderer, pageCache, securityService,
				pageService, requestGlobals, response, request, stateManager, delegat);
	}

	public static void contributeTypeCoercer(final Configuration<CoercionTuple<?, ?>> configuration) {
		final Coercion<String, RolesSet> coercion = new Coercion<String, RolesSet>() {

			@Override
			public RolesSet coerce(final String input) {

				// Splits a comma-separated role list and trims each entry, so "admin, user"
				// becomes {"admin", "user"}. String.split drops trailing empty entries, so
				// "admin,," gives {"admin"}, while an empty input gives a single empty role.
				final String[] split = input.split(",");
				final int length = split.length;
				final String[] res = new String[length];
				for (int i = 0; i < length; i++) {
					res[i] = split[i].trim();
				}

				return new DefaultRolesSet(res);
			}
		};

		// Registers the coercion with TypeCoercer, so a String such as a symbol value can be
		// supplied wherever a RolesSet is expected.
		configuration.add(new CoercionTuple<String, RolesSet>(String.class, RolesSet.class, coercion));
	}
}
