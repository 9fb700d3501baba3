/*
 * Search entry points: free-text autocomplete and search, plus searches keyed by a SearchType
 * ordinal and object id, returned either as a SearchResponse or as the raw SearchResult.
 */
package ru.cyneza.geo.web.managers;

import ru.cyneza.geo.search.strategy.SearchResult;
import ru.cyneza.geo.services.utils.SearchAutocompleteResponse;

public interface ISearchManager {

	SearchAutocompleteResponse autocomplete(String query, long requestId, SearchOptions options);

	SearchResponse search(String queryString, SearchOptions options);

	SearchResponse searchByCommand(int searchTypeId, long searchObjectId, SearchOptions options);

	SearchResponse searchByTag(long tagId, SearchOptions options);

	SearchResult searchByCommandGetSearchResult(int searchTypeId, long searchObjectId, SearchOptions options);
}
