package ru.cyneza.geo.search;

import java.util.List;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.search.autocomplete.AutoCompleteListFillStrategy;

/**
 * Both fillList variants throw UnsupportedOperationException once the text reaches the minimal
 * length, since the two-argument form delegates.
 */
public class DesktopAutoCompleteListFillStationPlace implements AutoCompleteListFillStrategy {

	@Override
	public List<?> fillList(String text, DaoManager daoManager) {
		return fillList(text, daoManager, 0);
	}

	@Override
	public List<?> fillList(String text, DaoManager daoManager, int limit) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getMinimalTextLength() {
		return RECOMENDED_MINIMAL_TEXT_LENGTH;
	}

}
