/*
 * Declares HistoryUrl persistence: a pattern match on the URL, an exact lookup by URL, and a list
 * ordered by visit count.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.browserhistory.HistoryUrl;

public interface HistoryUrlDao extends Dao<HistoryUrl> {
    
    
    public List<HistoryUrl> findUrlLike(String url);
    
    public HistoryUrl find(String url);
    
    public List<HistoryUrl> finaAllOrderedByVisitCount();
}
