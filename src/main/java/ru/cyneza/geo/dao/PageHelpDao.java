/*
 * Dao for PageHelp entries, looked up by a page string.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.PageHelp;

public interface PageHelpDao extends Dao<PageHelp> {

	PageHelp getForPage(String page);
}
