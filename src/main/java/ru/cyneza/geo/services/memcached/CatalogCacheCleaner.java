/*
 * Declares removal of cached catalog feed entries for one branch.
 */
package ru.cyneza.geo.services.memcached;

public interface CatalogCacheCleaner {
    void clearBranchFead(final Long branchId);
}
