/*
 * Holds what a search sends back to the client: rendered result content as a string, an init
 * script, a fly-to response, autocomplete possibilities and a result count. setCardList keeps only
 * the content string of the rendered card list.
 */
package ru.cyneza.geo.web.managers;

import java.util.Collection;
import java.util.Collections;

import ru.cyneza.geo.services.utils.FlyToGeoObjectResponse;
import ru.cyneza.geo.web.managers.utils.SearchAutocompleteItem;
import ru.cyneza.geo.web.utils.RenderedCardList;

public class SearchResponse {
	private String searchResultContent;
	private String initJavaScript;
	private FlyToGeoObjectResponse flyToGeoObjectResponse;
	/**
	 * Defaults to an immutable empty list, so a response that never gets possibilities returns an
	 * empty collection rather than null. Adding to that default list throws
	 * UnsupportedOperationException.
	 */
	private Collection<SearchAutocompleteItem> possibilitys = Collections.emptyList();
	private int resultCount;

	public String getSearchResultContent() {
		return searchResultContent;
	}

	public void setSearchResultContent(String searchResultContent) {
		this.searchResultContent = searchResultContent;
	}

	/**
	 * rcl must not be null. Only its getContent() string is kept.
	 */
	public void setCardList(RenderedCardList rcl) {
		setSearchResultContent(rcl.getContent());
	}

	public void setFlyToGeoObjectResponse(FlyToGeoObjectResponse flyToGeoObjectResponse) {
		this.flyToGeoObjectResponse = flyToGeoObjectResponse;
	}

	public FlyToGeoObjectResponse getFlyToGeoObjectResponse() {
		return flyToGeoObjectResponse;
	}

	public void setPossibilitys(Collection<SearchAutocompleteItem> possibilitys) {
		this.possibilitys = possibilitys;
	}

	public Collection<SearchAutocompleteItem> getPossibilitys() {
		return possibilitys;
	}

	public void setInitJavaScript(String initJavaScript) {
		this.initJavaScript = initJavaScript;
	}

	public String getInitJavaScript() {
		return initJavaScript;
	}

	public int getResultCount() {
		return resultCount;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}
}
