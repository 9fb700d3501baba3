/*
 * Reads every organization-to-keyword link row once, at construction, and groups keyword ids by
 * organization id so that getKeywords answers from a map.
 */
package ru.cyneza.geo.assembler.copiers.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

public class KeywordCache {
    private static final String sql = " select organizations_id, keywords_id from Organization_Keyword";

    private final Map<Long, List<Long>> keywordsCache = new HashMap<>();

    public KeywordCache(EntityManager entityManager){

        List<Object[]> resultList = entityManager.createNativeQuery(sql).getResultList();

        for (Object[] map : resultList) {
            // Values are read as Number and widened to long, so any numeric type the native query
            // returns is accepted; a null column value throws NullPointerException at longValue().
            long organizationId = ((Number) map[0]).longValue();
            long keywordId = ((Number) map[1]).longValue();

            // The first row for an organization creates its list; a repeated row appends the same
            // keyword id again, because lists keep duplicates.
            if (!keywordsCache.containsKey(organizationId))
                keywordsCache.put(organizationId, new ArrayList<Long>());

            keywordsCache.get(organizationId).add(keywordId);
        }
    }

    public List<Long> getKeywords(Long organizationId){
        // An unknown id gets a new empty list, while a known id gets the cached list itself, so a
        // caller that changes it changes the cache.
        if (!keywordsCache.containsKey(organizationId)) return new ArrayList<>();

        return keywordsCache.get(organizationId);
    }
}
