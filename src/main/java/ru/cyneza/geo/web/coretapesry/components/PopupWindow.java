/*
 * Holds three required literal parameters for a popup window template, uid, title and
 * controlClass, and exposes them as properties. The class pulls in Prototype and the closure
 * script rs.zapa.popupwindow and has no logic of its own.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.web.closure.IncludeClosureJavaScript;

/**
 * Всплывающее окно.
 *
 */
@IncludeJavaScriptLibrary("${tapestry.scriptaculous}/prototype.js")
@IncludeClosureJavaScript("rs.zapa.popupwindow")
public class PopupWindow {
	
	/**
	 * Literal prefix: the value is taken as written, not evaluated as a property.
	 */
	@Property
	@Parameter(required=true, allowNull=false, defaultPrefix=BindingConstants.LITERAL)
	private String uid;

	@Property
	@Parameter(required=true, allowNull=false, defaultPrefix=BindingConstants.LITERAL)
	private String title;
	
	@Property
	@Parameter(required=true, allowNull=false, defaultPrefix=BindingConstants.LITERAL)
	private String controlClass;

}
