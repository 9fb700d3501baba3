package ru.cyneza.geo.dao;

/**
 * Filtering objects by Town
 */
public interface TownFilterable {
    /**
     * Returns a WHERE fragment built from the town filter.
     */
    String addTownFilterToWhere();

    /**
     * Sets filter by towns. Towns identified by thiers id.
     * @param towns ids of the towns to filter by
     */
    void setFilterByTowns(long[] towns);

    /**
     * Returns the town ids previously set with setFilterByTowns.
     */
    long[] getFilterByTowns();

    boolean isFilterSet();
}
