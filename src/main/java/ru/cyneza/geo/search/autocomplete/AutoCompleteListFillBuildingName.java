/*
 * Autocomplete source that returns buildings whose name property starts with the typed text. The
 * limit argument is never read, so every match comes back. The two-argument form simply passes 0.
 */
package ru.cyneza.geo.search.autocomplete;

import java.util.List;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.GenericDao;
import ru.cyneza.geo.models.geoobject.building.Building;

public class AutoCompleteListFillBuildingName implements AutoCompleteListFillStrategy {

	@Override
	public List<?> fillList(String text, DaoManager daoManager) {
		return fillList(text, daoManager, 0);
	}

	@Override
	public List<?> fillList(String text, DaoManager daoManager, int limit) {
        GenericDao genericDao = daoManager.getGenericDao();
		return genericDao.findAllByPropertyStartWith(Building.class, "name", text);
	}

	@Override
	public int getMinimalTextLength() {
		return RECOMENDED_MINIMAL_TEXT_LENGTH;
	}

}
