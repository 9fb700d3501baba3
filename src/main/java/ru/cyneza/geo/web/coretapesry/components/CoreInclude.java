/*
 * Has no code of its own; placing it on a page adds the listed script libraries and stylesheets
 * through its annotations.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.annotations.IncludeJavaScriptLibrary;
import org.apache.tapestry5.annotations.IncludeStylesheet;

@IncludeJavaScriptLibrary(value = {"${tapestry.scriptaculous}/prototype.js", "${tapestry.scriptaculous}/effects.js", "classpath:portal/js/iepngfix_tilebg.js"})
@IncludeStylesheet(value = {"classpath:portal/css/reset.css", "classpath:js/closure/goog/css/dialog.css", "classpath:portal/css/general.css"})
public class CoreInclude {
}
