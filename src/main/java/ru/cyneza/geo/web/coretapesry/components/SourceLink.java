/*
 * Decides whether a text value looks like a link, builds an href for it and strips the scheme for
 * display.
 */
package ru.cyneza.geo.web.coretapesry.components;

import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.annotations.Property;

public class SourceLink {
	@Property
	@Parameter
	private String value;
	
	public boolean isSourceLink(){
		return value.startsWith("http://") ? true : value.matches("^\\S+\\.\\S{2,3}$");
	}
	
	public String getSourceLinkURL() {
		return value.startsWith("http://") || value.startsWith("https://") ? value : "http://" + value;
	}
	
	public String getSourceLinkText(){
		return value.startsWith("http://") ? value.substring(7) : value;
	}

}
