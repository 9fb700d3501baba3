/*
 * Provides parameters and the prototype and hideitem scripts to the component's template. The
 * class itself holds only parameter fields and has no render logic.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.Block;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

@IncludeJavaScriptLibrary( { "${tapestry.scriptaculous}/prototype.js", "classpath:portal/js/hideitem.js" })
public class HideItem {
	@Property
	@Parameter
	private Block control;

	@Property
	@Parameter
	private Block controlclose;

	@Property
	@Parameter("false")
	private boolean closeblock;

	@Property
	@Parameter("true")
	private boolean hidden;

	@Property
	@Parameter("false")
	private boolean hiddecontrol;

	// Required literal value that may not be null. The template can use it to tell instances on
	// one page apart.
	@Property
	@Parameter(required = true, allowNull = false, defaultPrefix = BindingConstants.LITERAL)
	private String uid;

}
