/*
 * Contract for one autocomplete source: given typed text and DAO access, it returns matching
 * objects, optionally limited, and states the shortest text it should be consulted for.
 */
package ru.cyneza.geo.search.autocomplete;

import java.util.List;

import ru.cyneza.geo.dao.DaoManager;

public interface AutoCompleteListFillStrategy {

	public static final int RECOMENDED_MINIMAL_TEXT_LENGTH = 2;

	public int getMinimalTextLength();

	public List<?> fillList(String text, DaoManager daoManager);

	/**
	 * The composites in this package pass 0 here to mean that no budget applies.
	 */
	public List<?> fillList(String text, DaoManager daoManager, int limit);

}
