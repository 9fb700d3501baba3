/*
 * Lists non-archived organizations that carry the tag id given to init, with the town filter and
 * limit applied and the parent-only flag cleared. These DAO settings are not restored, so they
 * stay on the DAO after execute returns.
 */
package ru.cyneza.geo.search.strategy;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.OrganizationDao;
import ru.cyneza.geo.search.strategy.SearchResult.SearchType;

public class TagSearchStrategy extends SearchStrategy {

    private Long id;

    public TagSearchStrategy(DaoManager daoManager) {
        super(daoManager);
    }

    @Override
    public SearchResult execute() {
        SearchResult result = new SearchResult();
        result.setType(SearchType.WORD);

        OrganizationDao organizationDao = getDaoManager().getOrganizationDao();
        organizationDao.setTownsFilter(getTownsFilter());
        organizationDao.setOnlyNotArchive(true);
        organizationDao.setOnlyParent(false);
        organizationDao.setResultLimit(getLimit());

        result.getOrganizations().addAll(organizationDao.findAllByTagId(id));
        return result;
    }
    
    public void init(long tagId) {
        this.id = tagId;
    }

}
