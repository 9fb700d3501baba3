/*
 * Collects the organization of every stored favorite record into a WORD result; the limit and town
 * filter from the base class are not applied here.
 */
package ru.cyneza.geo.search.strategy;

import java.util.List;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.models.OrganizationFavorite;
import ru.cyneza.geo.search.strategy.SearchResult.SearchType;

public class OrganizationFavoritesSearchStrategy extends SearchStrategy {

    public OrganizationFavoritesSearchStrategy(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public SearchResult execute() {
        SearchResult result = new SearchResult();
        result.setType(SearchType.WORD);

        List<OrganizationFavorite> favorites = getDaoManager().findAll(OrganizationFavorite.class);
        // One entry per favorite in DAO order. Two favorites pointing at the same organization
        // give it twice, because the result list does not remove duplicates.
        for (OrganizationFavorite f : favorites) {
            result.getOrganizations().add(f.getOrganization());
        }

        return result;
    }

}
