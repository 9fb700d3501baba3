package ru.cyneza.geo.web.coretapesry.components;

import java.util.List;

import org.apache.tapestry5.ComponentResources;
import org.apache.tapestry5.Link;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.corelib.base.AbstractLink;
import org.apache.tapestry5.ioc.annotations.Inject;

/**
 * A link that goes to a page within your application. This is ideal for navigation links from one
 * page in the application to other pages of the application. The component renders an absolute link.
 * 
 */

public class AbsolutePageLink extends AbstractLink {
	/**
	 * The logical name of the page to link to.
	 */
	@Parameter(required = true, allowNull = false, defaultPrefix = "literal")
	private String page;

	/**
	 * Resources of this component.
	 */
	@Inject
	private ComponentResources resources;

	/**
	 * A context object to provide into the link (as a series of path elements; the path is passed to
	 * the page's onActivate event handler method).
	 */
	@Parameter
	private Object[] context;

	void beginRender(MarkupWriter writer) {
		if (isDisabled())
			return;

		
		// The context is passed only when the parameter is bound, so an unbound context adds no
		// path elements.
		Link delegat = resources.createPageLink(page, resources.isBound("context"), context);
		Link link = new Link() {

			// Returning the absolute URI here is what makes writeLink render an absolute href.
			public String toURI() {
				return delegat.toAbsoluteURI();
			}

			public String toRedirectURI() {
				return delegat.toRedirectURI();
			}

			public String toAbsoluteURI() {
				return delegat.toAbsoluteURI();
			}

			public void setAnchor(String anchor) {
				delegat.setAnchor(anchor);
			}

			public String getParameterValue(String name) {
				return delegat.getParameterValue(name);
			}

			public List<String> getParameterNames() {
				return delegat.getParameterNames();
			}

			public String getAnchor() {
				return delegat.getAnchor();
			}

			public void addParameter(String parameterName, String value) {
				delegat.addParameter(parameterName, value);
			}
		};
		
		writeLink(writer, link);
	}

	void afterRender(MarkupWriter writer) {
		if (isDisabled())
			return;

		// Closes the element opened by writeLink in beginRender; both skip together when disabled
		// so the markup stays balanced.
		writer.end();
	}

	
}
