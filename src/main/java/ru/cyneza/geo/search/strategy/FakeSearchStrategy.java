/*
 * Wraps one already known organization into a search result. Execute begins a unit of work on the
 * DaoManager and reloads the organization through the DAO. It picks BUILDING with the
 * organization's building id when its abstract organization groups exactly one organization, and
 * WORD otherwise.
 */
package ru.cyneza.geo.search.strategy;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.search.strategy.SearchResult.SearchType;

public class FakeSearchStrategy extends SearchStrategy {

    private Organization organization;

    public FakeSearchStrategy(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public SearchResult execute() {
        SearchResult result = new SearchResult();

        getDaoManager().begin();
        // The field is replaced by the reloaded instance, so the result and any later execute use
        // that object rather than the one passed to init.
        organization = getDaoManager().getOrganizationDao().reload(organization);
        if (organization.getAbstractOrganization().getOrganizations().size() == 1) {
            result.setType(SearchType.BUILDING);
            result.setGeoObjectId(organization.getBuildingId());
        } else {
            result.setType(SearchType.WORD);
        }

        result.getOrganizations().add(organization);

        return result;
    }

    public void init(Organization organization) {
        this.organization = organization;
    }

}
