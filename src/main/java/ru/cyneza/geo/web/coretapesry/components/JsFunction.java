/*
 * Writes a JavaScript call to the function named by the name parameter, invoked with apply on this
 * and an array of the params. For example, name "f" with params 1 and 2 writes
 * "f.apply(this,[1,2]);".
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.MarkupWriter;
import org.apache.tapestry5.annotations.BeginRender;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

public class JsFunction {

	@Property
	@Parameter
	private String name;

	@Parameter(defaultPrefix = "list")
	private Object[] params;

	@BeginRender
	public boolean renderFunction(MarkupWriter writer) {
		// With no name nothing is written, and returning false skips the body.
		if (name == null) {
			return false;
		}

		final String paramsString;
		// Params are joined with commas, each written as its own string form with no quoting or
		// escaping. So string values must already be valid JavaScript literals.
		if(params != null)
		 paramsString = ",[" + StringUtils.join(params, ',') + "]";
		else
			paramsString ="";

		writer.writeRaw(name + ".apply(" + "this" + paramsString + ");");

		return true;
	}
}
