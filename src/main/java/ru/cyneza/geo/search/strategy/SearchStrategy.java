/*
 * Base for the search strategies. It carries the DaoManager, a result limit and a list of town
 * ids, which subclasses pass on to their DAOs; each subclass supplies execute. close releases the
 * DaoManager when one is set.
 */
package ru.cyneza.geo.search.strategy;

import java.util.List;

import ru.cyneza.geo.dao.DaoManager;

public abstract class SearchStrategy {

    private DaoManager daoManager;

    /**
     * Stays 0 unless setLimit is called; strategies hand it unchanged to DAO result limits.
     */
    private int limit;
    private List<Long> townsFilter;

    /**
     * Leaves daoManager null, so setDaoManager must be called before any execute that uses
     * getDaoManager.
     */
    public SearchStrategy() {
    }

    public SearchStrategy(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    public abstract SearchResult execute();

    public void close() {
        if (daoManager != null) {
            daoManager.close();
        }
    }

    public DaoManager getDaoManager() {
        return daoManager;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public List<Long> getTownsFilter() {
        return townsFilter;
    }

    public void setTownsFilter(List<Long> townsFilter) {
        this.townsFilter = townsFilter;
    }

    public void setDaoManager(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

}
