/*
 * House-number strategy whose two fill methods both throw UnsupportedOperationException. It
 * reports a minimal length of 1, so a composite holding it would call it, and propagate the
 * exception, for any non-empty text.
 */
package ru.cyneza.geo.search.autocomplete;

import java.util.List;

import ru.cyneza.geo.dao.DaoManager;

public class AutoCompleteListFillHouseNumber implements AutoCompleteListFillStrategy {

	@Override
	public List<Object> fillList(String text, DaoManager daoManager, int limit) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Object> fillList(String text, DaoManager daoManager) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMinimalTextLength() {
		return 1;
	}

}
