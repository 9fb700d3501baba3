/*
 * Renders a FreeMarker template named by the required template parameter and writes the result as
 * raw markup. Every informal parameter goes into the template model under its own name. Parameters
 * named rewriteX and replaceX also act as pairs after rendering: each rewriteX value is a regex,
 * and each match in the output is replaced by the literal value of replaceX. All work happens in
 * beginRender, which reads the informal bindings once and passes them to both helper maps.
 */
package ru.cyneza.geo.web.coretapesry.components;

import com.googlecode.telvelix.CollectionFactory;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.tapestry5.Binding;
import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.SupportsInformalParameters;
import org.apache.tapestry5.internal.InternalComponentResources;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.ftl.FtlRendererV2;

@SupportsInformalParameters
public class FileRawOutput {
	@Resource
	private FtlRendererV2 ftlRenderer;

	@Parameter(required = true, defaultPrefix = "literal")
	private String template;

	@Inject
	private ComponentResources resources;

	/**
	 * Returning false after writing skips the body and template of this component, so only the
	 * rendered template reaches the page.
	 */
	boolean beginRender(MarkupWriter writer) {
		// Informal bindings are only exposed by the internal resources type, so the injected
		// resources are cast to reach them.
		InternalComponentResources internalComponentResources = (InternalComponentResources) resources;
		Map<String, Binding> bindings = internalComponentResources.getInformalParameterBindings();

		Map<String, Object> model = makeModel(bindings);
		Map<String, String> rewriteMap = makeRewriteMap(bindings);

		// Rewrites run after rendering, so they apply to the template's output, not to the
		// template source.
		String content = ftlRenderer.process(model, template);

		for (String key : rewriteMap.keySet()) {
			// The map value is the name of the paired replaceX parameter, which is read from the
			// same bindings. For example, rewriteA="\d+" with replaceA="N" turns "a12b3" into
			// "aNbN".
			String replacment = bindings.get(rewriteMap.get(key)).get().toString();
			// quoteReplacement makes characters like $ and \ in the replacement text literal
			// rather than group references.
			content = content.replaceAll(key, Matcher.quoteReplacement(replacment));
		}

		writer.writeRaw(content);

		return false;
	}

	private static final String REWRITE_REPLACEMENT = "replace";

	/**
	 * group(1) captures the suffix after "rewrite". It links rewriteX to replaceX and may be
	 * empty, so "rewrite" pairs with "replace".
	 */
	private static final Pattern REWRITE_TRANSFORM = Pattern.compile("^rewrite(.*)$");

	private Map<String, String> makeRewriteMap(Map<String, Binding> bindings) {
		Map<String, String> rewriteMap = CollectionFactory.newMap();
		for (Map.Entry<String, Binding> e : bindings.entrySet()) {
			Matcher rewriteMatcher = REWRITE_TRANSFORM.matcher(e.getKey());
			if (rewriteMatcher.matches()) {
				// The map is keyed by the regex text, so two rewrite parameters with the same
				// pattern keep only the pair put last.
				rewriteMap.put(e.getValue().get().toString(), REWRITE_REPLACEMENT + rewriteMatcher.group(1));
			}
		}
		return rewriteMap;
	}

	/**
	 * Every informal binding is evaluated and put in the model, including the rewrite and replace
	 * pairs.
	 */
	private Map<String, Object> makeModel(Map<String, Binding> bindings) {
		Map<String, Object> model = CollectionFactory.newMap();
		for (Map.Entry<String, Binding> e : bindings.entrySet()) {
			model.put(e.getKey(), e.getValue().get());
		}
		return model;
	}
}
