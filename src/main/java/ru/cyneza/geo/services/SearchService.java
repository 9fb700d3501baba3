/*
 * Contract for searching by a free-text string or a tag id, returning a SearchResult, plus
 * settable town, branch, parent-only and result-count limits.
 */
package ru.cyneza.geo.services;

import java.util.List;

import ru.cyneza.geo.search.strategy.SearchResult;

public interface SearchService {

    /**
     * Поиск по одной строке
     */
    public SearchResult searchBySingleString(String search);

    /**
     * Поиск по тегу
     */
    public SearchResult searchByTag(long tagId);

    public void prepareSearchResult(SearchResult result);

    public void setTownFilter(List<Long> townIds);

    public int getMaxCount();

    public void setMaxCount(int maxCount);

    void setBranchFilter(Long branchId);
    
    void setOnlyParent(boolean onlyParent);
}
