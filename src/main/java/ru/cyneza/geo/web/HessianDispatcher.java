/*
 * Tapestry dispatcher for Hessian remoting under the configured path. The constructor builds one
 * skeleton invoker per configuration, keyed by its service name. dispatch takes the service name
 * from the request path, finds its invoker and streams the request body through it into the
 * response. It returns false only for paths outside the prefix, leaving those to later
 * dispatchers.
 */
package ru.cyneza.geo.web;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.googlecode.telvelix.CollectionFactory;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.Symbol;
import org.apache.tapestry5.services.Dispatcher;
import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestGlobals;
import org.apache.tapestry5.services.Response;

import ru.cyneza.geo.update.server.hessian.Hessian2SkeletonInvoker;

public class HessianDispatcher implements Dispatcher {

	/**
	 * Service name to invoker; filled only in the constructor and read-only afterwards.
	 */
	private final Map<String, Hessian2SkeletonInvoker> invokers = CollectionFactory.newMap();
	private final RequestGlobals requestGlobals;
	private final Pattern pattern;

	public HessianDispatcher(RequestGlobals requestGlobals, Collection<HessianDispatcherConfiguration> configuration,
			@Inject @Symbol(HessianModule.HESSIAN_PATH) String path) {
		// With the default "/remoting" the pattern is ^/remoting/(.*)$.
		pattern = Pattern.compile("^" + path + "/(.*)$");
		this.requestGlobals = requestGlobals;
		for (HessianDispatcherConfiguration config : configuration) {
			// A later configuration with the same path replaces the earlier invoker.
			HessianSkeleton skeleton = new HessianSkeleton(config.getImpl(), config.getApiClass());
			Hessian2SkeletonInvoker skeletonInvoker = new Hessian2SkeletonInvoker(skeleton, new SerializerFactory());
			invokers.put(config.getPath(), skeletonInvoker);
		}
	}

	@Override
	public boolean dispatch(Request request, Response response) throws IOException {
		String path = request.getPath();
		Matcher matcher = pattern.matcher(path);
		if (!matcher.find()) {
			return false;
		}

		// For "/remoting/update" this is "update"; any further slashes stay part of the name.
		String serviceName = matcher.group(1);
		Hessian2SkeletonInvoker invoker = invokers.get(serviceName);
		// An unknown name is answered with a plain-text message, and true stops further
		// dispatching.
		if (invoker == null) {
			HttpServletResponse servletResponse = requestGlobals.getHTTPServletResponse();
			servletResponse.setContentType("text/plain");
			servletResponse.getWriter().write("Sorry, service doesn`t exsists, service name " + serviceName);
			return true;
		}
		// Only POST bodies carry a Hessian call; other methods get an HTML message.
		if (!"POST".equals(request.getMethod())) {
			HttpServletResponse servletResponse = requestGlobals.getHTTPServletResponse();
			servletResponse.setContentType("text/html");
			servletResponse.getWriter().write("Sorry, you send wrong request, service name " + serviceName);
			return true;
		}
		try {
			HttpServletResponse servletResponse = requestGlobals.getHTTPServletResponse();
			servletResponse.setContentType("x-application/hessian");
			ServletOutputStream outputStream = servletResponse.getOutputStream();
			invoker.invoke(requestGlobals.getHTTPServletRequest().getInputStream(), outputStream);
			return true;
		} catch (Throwable e) {
			throw new IOException(e);
		}
	}

}
