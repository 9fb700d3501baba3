/*
 * Gives its template a required Date, a display pattern that defaults to "dd.MM.yyyy", and a time
 * zone. getTimeZone returns the current branch's time zone from WebTownService when toLocal is
 * true, which is the default, and null otherwise.
 */
package ru.cyneza.geo.web.coretapesry.components;

import java.util.Date;

import javax.annotation.Resource;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

import ru.cyneza.geo.services.WebTownService;

/**
 * Отображает время.
 * 
 */
public class PortalDate {
	@Parameter(required = true, defaultPrefix = BindingConstants.PROP)
	@Property
	private Date value;

	@Parameter(required = false, defaultPrefix = BindingConstants.LITERAL, value = "dd.MM.yyyy")
	private String pattern;

	@Resource
	private WebTownService webTownService;

	/**
	 * Defaults to true, so dates are shown in the branch time zone unless set to false.
	 */
	@Parameter("true")
	private boolean toLocal;

	public String getTimeZone() {
		return toLocal ? webTownService.getBranch().getTimeZone() : null;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

}
