/*
 * Declares serving pages by id, town, parameter or URL, with cached and uncached reads, cache
 * refresh and prefill.
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.models.playbill.WebTown;

public interface PageCacheService {

	String getTownPage(WebTown town, String page);

	String getPage(String page);

	void refreshCache();

	String getPageWithoutCache(String id);

	void cachePage(String pageId);

	void cachePagesWithPrefix(String prefix);

	String getPageByUrl(String requestData);

	String getPage(String page, String parameter);

}
