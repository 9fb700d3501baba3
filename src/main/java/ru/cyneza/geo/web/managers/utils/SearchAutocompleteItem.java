/*
 * A serializable autocomplete entry that adds an integer search type and an optional search object
 * id to the id and name kept by AutocompleteItem.
 */
package ru.cyneza.geo.web.managers.utils;

import java.io.Serializable;

import ru.cyneza.geo.web.utils.AutocompleteItem;

public class SearchAutocompleteItem extends AutocompleteItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private final int searchType;
	/**
	 * Unlike searchType, this is a nullable Long and not final, so an item may carry no search
	 * object.
	 */
	private Long searchObjectId;
	
	public SearchAutocompleteItem(long id, String name, int searchType, Long searchObjectId) {
		super(id, name);
		this.searchType = searchType;
		this.searchObjectId = searchObjectId;
	}
	
	public int getSearchType() {
		return searchType;
	}
	
	public Long getSearchObjectId() {
		return searchObjectId;
	}
}
