/*
 * Deletes the two memcached entries for a branch, one for each count found under "catalog" and
 * "root" in the portal's max organization news map.
 */
package ru.cyneza.geo.services.memcached.impl;

import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.memcached.CatalogCacheCleaner;
import ru.cyneza.geo.services.memcached.MemcachedService;

public class CatalogCacheCleanerImpl implements CatalogCacheCleaner {
    private final PortalConstants portalConstants;
    private final MemcachedService memcachedService;

    public CatalogCacheCleanerImpl(PortalConstants portalConstants, MemcachedService memcachedService) {
        this.portalConstants = portalConstants;
        this.memcachedService = memcachedService;
    }

    @Override
    public void clearBranchFead(Long branchId) {
        // Each map value is unboxed into the int parameter, so a missing key throws
        // NullPointerException.
        memcachedService.remove(getKey(branchId, portalConstants.getMaxOrganizationNews().get("catalog")));
        memcachedService.remove(getKey(branchId, portalConstants.getMaxOrganizationNews().get("root")));
    }

    private String getKey(Long branchId, int count) {
        // For branch 42 and count 5, the key is the prefix followed by "42-5".
        return portalConstants.getCatalogMemcachedPrefix() + branchId + '-' + count;
    }
}
