/*
 * Holds the result of parsing one street string: the untouched input, fixed at construction, plus
 * a street type and a name that a parser sets afterwards and that stay null until it does.
 */
package ru.cyneza.geo.services.parser;

import ru.cyneza.geo.models.geoobject.StreetType;

public class StreetName {
	
	private StreetType streetType;
	private String original;
	private String name;
	
	public StreetName(String originalName){
		original = originalName;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		this.name = newName;
	}
	
	public String getOriginal() {
		return original;
	}

	public StreetType getStreetType() {
		return streetType;
	}

	public void setStreetType(StreetType newStreetType) {
		this.streetType = newStreetType;
	}
	
}
