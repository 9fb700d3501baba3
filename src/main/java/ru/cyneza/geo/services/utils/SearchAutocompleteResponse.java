/*
 * Immutable pair of autocomplete items and a request id; the list reference is stored as given,
 * not copied.
 */
package ru.cyneza.geo.services.utils;

import java.util.List;

import ru.cyneza.geo.web.managers.utils.SearchAutocompleteItem;

public class SearchAutocompleteResponse {
	private final List<SearchAutocompleteItem> items;
	private final long requestId;

	public SearchAutocompleteResponse(List<SearchAutocompleteItem> items, long requestId) {
		this.items = items;
		this.requestId = requestId;
	}

	public List<SearchAutocompleteItem> getItems() {
		return items;
	}

	public long getRequestId() {
		return requestId;
	}
}
