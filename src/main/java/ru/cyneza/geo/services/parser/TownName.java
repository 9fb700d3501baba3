/*
 * Holds the result of parsing one town string: the untouched input from the constructor, plus a
 * town type and a name that the parser sets later. Equality and hashing use only the name and the
 * town type's id, never the original text, so inputs such as "Г. Москва" and "г москва" can give
 * equal objects once parsed.
 */
package ru.cyneza.geo.services.parser;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.models.geoobject.TownType;

public class TownName {
	
	private TownType townType;
	private String original;
	private String name;
	
	public TownName(String originalName){
		original = originalName;
	}

	public TownType getTownType() {
		return townType;
	}
	public String getName() {
		return name;
	}

	public void setTownType(TownType newTownType) {
		this.townType = newTownType;
	}
	public void setName(String newName) {
		this.name = newName;
	}
	public String getOriginal() {
		return original;
	}

	/**
	 * Adds nothing for a null name or a null type id, which keeps equal objects on equal hashes.
	 */
	@Override
	public int hashCode() {
	
		int result = 0;
		
		if(name != null){
			result += name.hashCode();
		}
		
		// only the fields compared in equals take part
		if(townType != null && townType.getId() != null){
			result += townType.getId().hashCode();
		}
		
		return result;
		
		
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof TownName){
			TownName tn = (TownName) obj;
			
			return StringUtils.equals(name, tn.getName()) && equalsTownType(tn.getTownType());
			
			
		}
		return false;
	}

	/**
	 * Compares by id only. Two null types are equal, and so are two types whose ids are both null.
	 * A null on just one side, at either level, means unequal.
	 */
	private boolean equalsTownType(TownType tt) {
		if(townType == null && tt == null){
			return true;
		}
		
		if(townType == null && tt != null || townType != null && tt == null){
			return false;
		}
		
		if(townType.getId() == null && tt.getId() == null){
			return true;
		}
		
		if(townType.getId() == null && tt.getId() != null || townType.getId() != null && tt.getId() == null){
			return false;
		}
		
		return townType.getId().equals(tt.getId());
	}
	
}
