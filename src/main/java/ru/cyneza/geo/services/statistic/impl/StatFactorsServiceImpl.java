/*
 * Looks up the current stats factor of the organization's branch through StatsFactorDao. It falls
 * back to 1.0 when the abstract organization has no branch or the DAO finds no current factor, so
 * unweighted views count as one.
 */
package ru.cyneza.geo.services.statistic.impl;

import com.googlecode.telvelix.dao.DaoManager;

import ru.cyneza.geo.dao.statistic.StatsFactorDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.RSBranchStatsFactor;
import ru.cyneza.geo.services.statistic.StatFactorsService;

public class StatFactorsServiceImpl implements StatFactorsService {
    private DaoManager daoManager;

    public StatFactorsServiceImpl(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public float getCurrentStatsFactor(Organization organization) {
        // The organization must be non-null.
        RSBranch rsBranch = organization.getAbstractOrganization().getRsBranch();

        if (rsBranch != null) {
            RSBranchStatsFactor rsBranchStatsFactor = daoManager.getDao(StatsFactorDao.class).getCurrentStatsFactor(rsBranch);

            if (rsBranchStatsFactor != null) {
                return rsBranchStatsFactor.getStatsFactor();
            }
        }

        return 1.0f;
    }
}
