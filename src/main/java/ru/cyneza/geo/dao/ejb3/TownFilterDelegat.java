/*
 * Turns a set of town ids into a JPQL where-clause prefix that callers splice in before their own
 * conditions, and keeps the ids for later checks.
 */
package ru.cyneza.geo.dao.ejb3;

import ru.cyneza.geo.dao.TownFilterable;

public final class TownFilterDelegat implements TownFilterable {

    /**
     * Passing this to setFilterByTowns clears the filter.
     */
    public static final long [] EMPTY_FILTER = null; 
    
    private String filterByTownsString = "";
    
    private long[] filterByTowns; 

    public String addTownFilterToWhere() {
        return filterByTownsString;
    }

    /**
     * Stores the array itself and rebuilds the text: {3, 7} gives " (town.id in (3,7)) and ", and
     * null gives an empty string; an empty array gives " (town.id in ()) and " while isFilterSet
     * reports false.
     */
    public void setFilterByTowns(long[] ids) {
        this.filterByTowns = ids;
        if (filterByTowns == null) {
            filterByTownsString = "";
        } else {
            String idsString = "";
            for (int i = 0; i < filterByTowns.length; i++) {
                idsString += filterByTowns[i];
                if (i != filterByTowns.length - 1) {
                    idsString += ',';
                }
            }
            filterByTownsString = " (town.id in (" + idsString + ")) and ";
        }
    }

    public long[] getFilterByTowns() {
        return filterByTowns;
    }

    public boolean isFilterSet() {
        return filterByTowns != null && filterByTowns.length > 0;
    }
}
