/*
 * Finds, for a branch, the RSBranchStatsFactor whose validity period contains today's date.
 */
package ru.cyneza.geo.dao.statistic.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.Date;

import ru.cyneza.geo.dao.statistic.StatsFactorDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.RSBranchStatsFactor;
import ru.cyneza.util.DateUtils;

public class StatsFactorDaoHibernate extends DaoHibernate<Long,RSBranchStatsFactor> implements StatsFactorDao {
    @Override
    public Class<RSBranchStatsFactor> getPersitentClass() {
        return RSBranchStatsFactor.class;
    }

    @Override
    public RSBranchStatsFactor getCurrentStatsFactor(RSBranch rsBranch) {
        Date today = DateUtils.today();
        // between includes both ends, so a factor ending today still applies. setMaxResults(1)
        // limits the fetch to one row, and with no order given, overlapping periods leave the
        // choice of row to the database.
        return  (RSBranchStatsFactor) firstOrNull(createReadQuery("from RSBranchStatsFactor where rsBranch.id = :rsBranchId and :today between dateBegin and dateEnd")
                .setParameter("rsBranchId", rsBranch.getId())
                .setParameter("today", today)
                .setMaxResults(1)
                .getResultList());
    }
}
