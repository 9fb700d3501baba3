/*
 * Declares rating and voting by organization or by town, listing the cards of an organization,
 * opening a card by code, and building an organization's URL.
 */
package ru.cyneza.geo.services.advanced;

import java.util.Map;

public interface AdvancedInfoService {

    // vote for organization
    public int getRatingOf(long organizationId);
    public boolean voteFor(long organizationId, int rating, String guid);
    
    public RatingResponse getRatingOfV1(long townId, String guid);
    public boolean voteForV1(long townId, String voteId, String guid);
    
    public Map<Long, String> getCards(long organizationId);
    public void openCard(long code);
    
    // organization details url
    public String getOrganizationUrl(long organizationId);
    
}
