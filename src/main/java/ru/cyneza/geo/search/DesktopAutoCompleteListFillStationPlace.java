package ru.cyneza.geo.search;

import java.util.List;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.models.routing2.StationPlace;
import ru.cyneza.geo.search.autocomplete.AutoCompleteListFillStrategy;

/**
 * Stops (station places) whose name starts with the text; like the building names, the limit is
 * not applied.
 */
public class DesktopAutoCompleteListFillStationPlace implements AutoCompleteListFillStrategy {

	@Override
	public List<?> fillList(String text, DaoManager daoManager) {
		return fillList(text, daoManager, 0);
	}

	@Override
	public List<?> fillList(String text, DaoManager daoManager, int limit) {
		return daoManager.getGenericDao().findAllByPropertyStartWith(StationPlace.class, "name", text);
	}

	@Override
	public int getMinimalTextLength() {
		return RECOMENDED_MINIMAL_TEXT_LENGTH;
	}

}
