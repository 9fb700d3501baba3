/*
 * Tag autocomplete source that matches tag names against a pattern built from the text. It uses
 * the same save, set and restore of the TagDao result limit around the query.
 */
package ru.cyneza.geo.search.autocomplete;

import java.util.List;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.TagDao;
import ru.cyneza.geo.models.utils.StringToGeoObjectHelper;

public class AutoCompleteListFillTags implements AutoCompleteListFillStrategy {

	@Override
	public List<?> fillList(String text, DaoManager daoManager) {
		return fillList(text, daoManager, 0);
	}

	@Override
	public List<?> fillList(String text, DaoManager daoManager, int limit) {
		TagDao tagDao = daoManager.getTagDao();
		int oldLimit = tagDao.getResultLimit();
		tagDao.setResultLimit(limit);
		List<?> result = tagDao.findByNamePattern(StringToGeoObjectHelper.createPattern(text));
		tagDao.setResultLimit(oldLimit);

		return result;
	}

	@Override
	public int getMinimalTextLength() {
		return RECOMENDED_MINIMAL_TEXT_LENGTH;
	}

}
