/*
 * Preloads two maps with native queries at construction: organization id to its tag ids, and tag
 * id to the keyword ids that reference that tag. Callers go from an organization to its tags with
 * getTags and then from each tag to its keywords with getKeywords, both answered from memory.
 */
package ru.cyneza.geo.assembler.copiers.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

public class TagCache {
    private static final String sqlTags = "select organizations_id, tags_id from Tag_Organization";
    /**
     * Keywords with no tag are filtered out, so every key in keywordsCache is a real tag id and
     * each keyword id appears under at most the one tag in its row.
     */
    private static final String sqlKeywords = "select tag_id, id from Keyword where tag_id is not null";

    private final Map<Long, List<Long>> tagsCache = new HashMap<>();
    private final Map<Long, List<Long>> keywordsCache;

    public TagCache(EntityManager entityManager){

        List<Object[]> resultList = entityManager.createNativeQuery(sqlTags).getResultList();

        for (Object[] map : resultList) {
            long organizationId = ((Number) map[0]).longValue();
            long tagId = ((Number) map[1]).longValue();

            if (!tagsCache.containsKey(organizationId))
                tagsCache.put(organizationId, new ArrayList<Long>());

            tagsCache.get(organizationId).add(tagId);
        }


        // The final field is assigned here, after the tag map is filled, and must be set exactly
        // once before the constructor returns.
        keywordsCache = new HashMap<>();


        resultList = entityManager.createNativeQuery(sqlKeywords).getResultList();

        for (Object[] map : resultList) {
            long tagId = ((Number) map[0]).longValue();
            long keywordId = ((Number) map[1]).longValue();

            if (!keywordsCache.containsKey(tagId))
                keywordsCache.put(tagId, new ArrayList<Long>());

            keywordsCache.get(tagId).add(keywordId);
        }
    }

    public List<Long> getTags(Long organizationId){
        if (!tagsCache.containsKey(organizationId)) return new ArrayList<>();

        return tagsCache.get(organizationId);
    }

    public List<Long> getKeywords(Long tagId){
        // This keeps the same contract as getTags: a new empty list for an unknown tag, otherwise
        // the shared cached list.
        if (!keywordsCache.containsKey(tagId)) return new ArrayList<>();

        return keywordsCache.get(tagId);
    }
}
