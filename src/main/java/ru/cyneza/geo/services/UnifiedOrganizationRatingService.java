/*
 * Combines organization rating with UnifiedService and fixes its codes: one request code and
 * string tags for authentication, organization id, plus and minus.
 */
package ru.cyneza.geo.services;

import ru.cyneza.geo.services.unified.UnifiedService;

/**
 * Оценки организаций.
 */
public interface UnifiedOrganizationRatingService extends OrganizationRatingService, UnifiedService {
    public static final int GET_VOTE_FOR = 1;
    public static final String TAG_AUTHENTICATION = "100";
    public static final String TAG_ORGANIZATION_ID = "101";
    public static final String TAG_PLUS = "102";
    public static final String TAG_MINUS = "103";
}
