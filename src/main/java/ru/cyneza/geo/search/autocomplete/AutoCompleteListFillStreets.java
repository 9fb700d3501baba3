/*
 * Street autocomplete source that finds streets whose names start with the pattern built from the
 * typed text.
 */
package ru.cyneza.geo.search.autocomplete;

import java.util.List;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.StreetDao;
import ru.cyneza.geo.models.geoobject.Street;
import ru.cyneza.geo.models.utils.StringToGeoObjectHelper;

public class AutoCompleteListFillStreets implements AutoCompleteListFillStrategy {

	@Override
	public List<?> fillList(String text, DaoManager daoManager) {
		return fillList(text, daoManager, 0);
	}

	@Override
	public List<?> fillList(String text, DaoManager daoManager, int limit) {
		StreetDao streetDao = daoManager.getStreetDao();
		// The StreetDao result limit is swapped for the requested one around the query and then
		// restored, so later callers of the same DAO see their own setting again. The two-argument
		// form passes 0.
		int oldLimit = streetDao.getResultLimit();
		streetDao.setResultLimit(limit);
		List<Street> streets = streetDao.findByNameStartWith(StringToGeoObjectHelper.createPattern(text));
		streetDao.setResultLimit(oldLimit);

		return streets;
	}

	@Override
	public int getMinimalTextLength() {
		return RECOMENDED_MINIMAL_TEXT_LENGTH;
	}

}
