package ru.cyneza.geo.web.widgets.models;

/**
 * A widget placed on a page of an organization's site; the type says which kind it is, for
 * example "news".
 */
public class Widget {

	/**
	 * Null until set; the type is kept as given, unchecked.
	 */
	private String	type;

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
