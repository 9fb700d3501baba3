package ru.cyneza.geo.web.widgets.models;

/**
 * A page of an organization's site; the Descriptor finds it by name.
 */
public class Page {

	/**
	 * Null until set; nothing here checks the value.
	 */
	private String	name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
