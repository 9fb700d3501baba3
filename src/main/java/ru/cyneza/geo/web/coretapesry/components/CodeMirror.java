/*
 * Declares an editor component that, whenever it renders, pulls in the CodeMirror core script, its
 * hint helpers and the XML, JavaScript, CSS and mixed-HTML modes, together with their stylesheets.
 * The id and value parameters are exposed as properties for the component's template, and id must
 * be bound and non-null.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.IncludeStylesheet;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

@IncludeJavaScriptLibrary(value = { "classpath:portal/lib/codemirror/codemirror.js",
		"classpath:portal/lib/codemirror/util/simple-hint.js",
		"classpath:portal/lib/codemirror/util/javascript-hint.js",
		"classpath:portal/lib/codemirror/mode/xml/xml.js",
		"classpath:portal/lib/codemirror/mode/javascript/javascript.js",
		"classpath:portal/lib/codemirror/mode/css/css.js",
		"classpath:portal/lib/codemirror/mode/htmlmixed/htmlmixed.js" })
@IncludeStylesheet(value = { "classpath:portal/lib/codemirror/codemirror.css",
		"classpath:portal/lib/codemirror/util/simple-hint.css" })
public class CodeMirror {

	@Property
	@Parameter(required = true, allowNull = false)
	private String id;

	@Property
	@Parameter(required = true)
	private String value;

}
