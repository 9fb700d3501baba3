/*
 * Built-in roles, each with a Russian description and a key equal to its lowercased constant name,
 * e.g. admin.
 */
package ru.cyneza.geo.models;

public enum BasicRoles implements Role.Instance {

	ADMIN("Администратор"),
	RS_FILIAL_DIRECTOR("Директор филиала"),
	;

	private String description;

	BasicRoles(String description) {
		this.description = description;
	}

	@Override
	public String getKey() {
		return toString().toLowerCase();
	}

	@Override
	public String getDescription() {
		return description;
	}

}
