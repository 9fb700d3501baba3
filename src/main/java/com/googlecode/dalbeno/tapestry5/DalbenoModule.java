/*
 * Tapestry IoC module that wires the library. It binds the rule Checker and the asset white list,
 * adds the AjaxMethod worker, registers the transactional and check interceptor descriptors, and
 * maps the ls component prefix. It also registers a "check" operation descriptor that builds
 * CheckOperation instances over the Checker. It installs a request filter, placed before all
 * others, that normalizes the servlet path and answers 404 for denied asset paths: context assets
 * under WEB-INF or META-INF, and other non-virtual assets whose extension is not white-listed.
 */
package com.googlecode.dalbeno.tapestry5;

import com.googlecode.dalbeno.log.LoggerFactory;
import com.googlecode.dalbeno.rules.Checker;
import com.googlecode.dalbeno.rules.internal.DefaultChecker;
import com.googlecode.dalbeno.tapestry5.intercept.InterceptModule;
import com.googlecode.dalbeno.tapestry5.intercept.InterceptorDescriptor;
import com.googlecode.dalbeno.tapestry5.interceptors.TransactionalInterceptorDescriptor;
import com.googlecode.dalbeno.tapestry5.rules.CheckInterceptorDescriptor;
import com.googlecode.dalbeno.tapestry5.rules.CheckOperation;
import com.googlecode.dornerix.SecurityModule;
import com.googlecode.dornerix.expressions.Operation;
import com.googlecode.dornerix.expressions.internal.OperationCreator;
import com.googlecode.dornerix.expressions.internal.OperationDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tapestry5.ioc.Configuration;
import org.apache.tapestry5.ioc.OrderedConfiguration;
import org.apache.tapestry5.ioc.ServiceBinder;
import org.apache.tapestry5.ioc.annotations.SubModule;
import org.apache.tapestry5.ioc.annotations.Symbol;
import org.apache.tapestry5.ioc.services.TypeCoercer;
import org.apache.tapestry5.services.ComponentClassTransformWorker;
import org.apache.tapestry5.services.HttpServletRequestFilter;
import org.apache.tapestry5.services.HttpServletRequestHandler;
import org.apache.tapestry5.services.LibraryMapping;
import org.slf4j.Logger;

/**
 * Tapestry5 module for Dalbeno
 */
@SubModule({InterceptModule.class, SecurityModule.class})
public class DalbenoModule {

	private static final Logger logger = LoggerFactory.make();

	public static void bind(ServiceBinder binder) {
		binder.bind(Checker.class, DefaultChecker.class);
		binder.bind(AssetWhiteListSource.class);
	}

	public void contributeComponentClassTransformWorker(OrderedConfiguration<ComponentClassTransformWorker> configuration) {
		configuration.addInstance(AjaxMethodAnnotationWorker.class.getSimpleName(), AjaxMethodAnnotationWorker.class);
	}

	public void contributeInterceptorDescriptorsSource(OrderedConfiguration<InterceptorDescriptor> conf) {
		conf.addInstance("transactional", TransactionalInterceptorDescriptor.class);
		conf.addInstance("check", CheckInterceptorDescriptor.class);
	}

	public void contributeComponentClassResolver(Configuration<LibraryMapping> configuration) {
		// Components under this module's package become addressable with the ls prefix.
		configuration.add(new LibraryMapping("ls", DalbenoModule.class.getPackage().getName()));
	}

	// Returns the lower-cased text after the last dot. It returns an empty string when there is no
	// dot or when the last dot comes before the last slash or backslash. For example,
	// "/assets/img/Logo.PNG" gives "png" and "/assets/v1.2/readme" gives "".
	private String extension(String filename) {
		if (filename == null) {
			return null;
		}
		filename = filename.toLowerCase();
		int extensionPos = filename.lastIndexOf('.');
		int lastUnixPos = filename.lastIndexOf('/');
		int lastWindowsPos = filename.lastIndexOf('\\');
		int lastSeparator = Math.max(lastUnixPos, lastWindowsPos);

		int index = lastSeparator > extensionPos ? -1 : extensionPos;
		if (index == -1) {
			return "";
		} else {
			return filename.substring(index + 1);
		}
	}

	// Collapses a path into an absolute form: backslashes become slashes, empty and "." segments
	// are dropped, and ".." removes the previous segment but never climbs above the root. For
	// example, "/assets/a/../../b/./c.js" becomes "/b/c.js". A trailing separator on the input is
	// kept, and an empty result becomes "/".
	private static String normalizePath(String path) {
		String[] segments = path.replace('\\', '/').split("/");
		List<String> result = new ArrayList<String>(segments.length);
		for (String segment : segments) {
			if (segment.length() == 0 || segment.equals(".")) {
				continue;
			}
			if (segment.equals("..")) {
				if (!result.isEmpty()) {
					result.remove(result.size() - 1);
				}
				continue;
			}
			result.add(segment);
		}
		StringBuilder sb = new StringBuilder();
		for (String segment : result) {
			sb.append('/').append(segment);
		}
		if (path.endsWith("/") || path.endsWith("\\") || sb.length() == 0) {
			sb.append('/');
		}
		return sb.toString();
	}

	// Default extensions allowed for assets outside the ctx and virtual areas. Other modules can
	// contribute more to the same configuration.
	public void contributeAssetWhiteListSource(Configuration<String> conf) {
		conf.add("jpg");
		conf.add("jpeg");
		conf.add("png");
		conf.add("gif");
		conf.add("js");
		conf.add("css");
		conf.add("ico");
		conf.add("swf");
	}

	public void contributeHttpServletRequestHandler(OrderedConfiguration<HttpServletRequestFilter> configuration, final AssetWhiteListSource whiteListSource,
	                                                final @Symbol("tapestry.application-version") String version) {
		HttpServletRequestFilter filter = new HttpServletRequestFilter() {

			public boolean service(HttpServletRequest request, HttpServletResponse response, HttpServletRequestHandler handler) throws IOException {
				String path = request.getServletPath();
				// Decisions use the normalized path, so ".." or backslash variants are judged by
				// where they resolve. The warning log still shows the raw path.
				String normalized = normalizePath(path);
				String lowerNormalized = normalized.toLowerCase(Locale.ENGLISH);
				Set<String> whiteList = whiteListSource.getWhiteList();
				String ctx = "/assets/ctx/";

				boolean allow;
				if (normalized.startsWith("/assets/")) { // assets folder
					if (normalized.startsWith(ctx)) { // context path
						// Blocks context assets under any version segment that start
						// with web-inf or meta-inf, e.g. "/assets/ctx/1.0/WEB-INF/web.xml".
						String afterCtx = lowerNormalized.substring(ctx.length());
						int slash = afterCtx.indexOf('/');
						// If there is no slash after the first segment, rest is empty and the
						// request is allowed, for example "/assets/ctx/1.0". Matching on the
						// lower-cased copy makes the WEB-INF and META-INF test case-insensitive.
						String rest = slash < 0 ? "" : afterCtx.substring(slash);
						allow = (!rest.startsWith("/web-inf") && !rest.startsWith("/meta-inf"));
					} else if (normalized.startsWith("/assets/virtual" + "/")) { // virtual path
						allow = true;
					} else {
						// extension() lower-cases, so "/assets/x/Logo.PNG" matches "png". A path
						// without an extension yields "" and is denied unless "" has been
						// contributed.
						allow = whiteList.contains(extension(normalized)); // white list
					}
				} else { // not asset
					allow = true;
				}

				if (!allow) {
					logger.warn("access to asset " + path + " denied");

					response.setContentType("text/plain");
					response.getWriter().println("404 Not Found");
					response.setStatus(HttpServletResponse.SC_NOT_FOUND);
					// Returning true without calling handler ends processing, so no later filter
					// and no Tapestry handler sees the request.
					return true;
				}
				return handler.service(request, response);
			}
		};

		// "before:*" orders this filter ahead of every other contribution to the request handler
		// pipeline.
		configuration.add("AssetProtectionFilter", filter, "before:*");
	}

	// Each "check" operation gets a new CheckOperation built from its values array. All such
	// operations share the Checker and TypeCoercer injected here.
	public static void contributeOperationDescriptorSource(Configuration<OperationDescriptor> conf, final Checker checker, final TypeCoercer coercer) {
		conf.add(new OperationDescriptor("check", OperationDescriptor.Type.VALUE, new OperationCreator() {
			@Override
			public Operation create(String[] values, Operation[] subOperation) {
				return new CheckOperation(values, checker, coercer);
			}
		}));
	}
}
