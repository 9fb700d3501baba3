/*
 * Renders an ad banner keyed by the current web town plus a template, and exposes regex and
 * replacement pairs that turn document.write calls into updates of a generated element run after
 * the window loads.
 */
package ru.cyneza.geo.web.coretapesry.components;

import javax.annotation.Resource;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.services.WebTownService;

/**
 * Баннерная реклама
 * 
 */
public class AdRiver {

	@Property
	@Parameter(allowNull = false, required = true, defaultPrefix = "literal")
	private String template;
	
	@Property
	@Parameter(allowNull = false, required = false, defaultPrefix = "literal", value = "true")
	private boolean deffered;
	
	@Property
	private String divId;
	
	@Resource
	private WebTownService webTownService;
	
	private void setupRender() {
		// Each render gets a fresh random id of up to nine digits, e.g. "deffered_482910337", so
		// several banners on one page rarely share an id.
		divId = "deffered_" + (long)(Math.random() * 1000000000);
	}
	
	public String getTownKey() {
		return webTownService.getCurrentWebTown().getKey() + template;
	}

	public String getDocumentRewrite() {
		return "document\\.write";
	}

	public String getDocumentReplace() {
		// Targets the element whose id divId holds, so setupRender must run before this is read.
		return "$('" + divId + "').update";
	}
	
	public String getScriptOpenRewrite() {
		return "<script.*text/javascript.*>\\s*<!--";
	}

	public String getScriptOpenReplace() {
		// Opens a window load handler that is balanced only when the close replacement below is
		// applied as well.
		return "<script type=\"text/javascript\"><!--\n Event.observe(window, 'load', function() {";
	}
	
	public String getScriptCloseRewrite() {
		return "//-->\\s*</script>";
	}

	public String getScriptCloseReplace() {
		return "}); \n//--></script>";
	}
	

	
}
