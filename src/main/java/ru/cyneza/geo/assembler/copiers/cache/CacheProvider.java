/*
 * Builds four lookup caches from one EntityManager and hands them out through getters. Each cache
 * runs its queries inside its own constructor, so creating a provider reads all the link tables at
 * once, and later lookups only read memory.
 */
package ru.cyneza.geo.assembler.copiers.cache;

import javax.persistence.EntityManager;

public class CacheProvider {
    final WorkTimeCache workTimeCache;
    final WorkTimeV2Cache workTimeV2Cache;
    final KeywordCache keywordCache;
    final TagCache tagCache;

    /**
     * No exception is caught here, so a failing query in any cache constructor propagates out and
     * no provider is built.
     */
    public CacheProvider(EntityManager em){
        workTimeCache = new WorkTimeCache(em);
        workTimeV2Cache = new WorkTimeV2Cache(em);
        keywordCache = new KeywordCache(em);
        tagCache = new TagCache(em);
    }

    public WorkTimeCache getWorkTimeCache() {
        return workTimeCache;
    }


    public WorkTimeV2Cache getWorkTimeV2Cache() {
        return workTimeV2Cache;
    }

    public KeywordCache getKeywordCache() {
        return keywordCache;
    }

    public TagCache getTagCache() {
        return tagCache;
    }
}
