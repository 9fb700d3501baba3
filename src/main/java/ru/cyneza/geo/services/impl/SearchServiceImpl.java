/*
 * Runs organization searches by free-text query or by tag, each through a strategy object built
 * once with the shared DAO manager, then cuts and sorts the found organizations to the maximum
 * count. Filters for towns, branch and parent-only are stored on the service by setters and copied
 * into the strategy on each search. They must therefore be set before the search call, and they
 * carry over to later calls until changed. The strategies are reused between calls, so one
 * instance holds mutable search state.
 */
package ru.cyneza.geo.services.impl;

import java.util.List;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.search.SearchUtils;
import ru.cyneza.geo.search.strategy.SearchResult;
import ru.cyneza.geo.search.strategy.StandartSearchStrategy;
import ru.cyneza.geo.search.strategy.TagSearchStrategy;
import ru.cyneza.geo.services.SearchService;

public class SearchServiceImpl implements SearchService {

    private static final int MAX_COUNT_DEFAULT = 100;

    private final StandartSearchStrategy standartStrategy;
    private final TagSearchStrategy tagStrategy;
    private List<Long> townsFilter;
    private Long branchFilter;
    private boolean onlyParent;

    private int maxCount = MAX_COUNT_DEFAULT;

    public SearchServiceImpl(DaoManager daoManager) {
        standartStrategy = new StandartSearchStrategy(daoManager);
        // The strategy limits are fixed to the default count here; a later setMaxCount changes
        // only the cut in prepareSearchResult, not these limits.
        standartStrategy.setLimit(getMaxCount());
        tagStrategy = new TagSearchStrategy(daoManager);
        tagStrategy.setLimit(getMaxCount());
    }

    @Override
    public SearchResult searchBySingleString(final String queryString) {
        standartStrategy.init(queryString);
        standartStrategy.setTownsFilter(townsFilter);
        standartStrategy.setBranchFilter(branchFilter);
        standartStrategy.setOnlyParent(onlyParent);
        SearchResult searchResult = standartStrategy.execute();
        prepareSearchResult(searchResult);
        return searchResult;
    }

    @Override
    public SearchResult searchByTag(long tagId) {
        tagStrategy.init(tagId);
        tagStrategy.setTownsFilter(townsFilter);
        // Only the town filter applies to tag searches; the branch and parent-only settings are
        // not passed on.
        SearchResult searchResult = tagStrategy.execute();
        prepareSearchResult(searchResult);
        return searchResult;
    }

    @Override
    public void prepareSearchResult(SearchResult searchResult) {
        // The organization list is replaced by what cutAndSortOrganizations returns for the
        // current maximum count, which is 100 unless setMaxCount changed it.
        searchResult.setOrganizations(SearchUtils.cutAndSortOrganizations(searchResult.getOrganizations(), getMaxCount()));
    }

    @Override
    public void setTownFilter(List<Long> towns) {
        this.townsFilter = towns;
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public void setBranchFilter(Long branchFilter) {
        this.branchFilter = branchFilter;
    }

    @Override
    public void setOnlyParent(boolean onlyParent) {
        this.onlyParent = onlyParent;
    }
}
