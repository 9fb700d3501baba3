/*
 * Hibernate DAO for OrganizationStatistic that supplies only the entity class and relies on the
 * inherited DaoHibernate for everything else.
 */
package ru.cyneza.geo.dao.statistic.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import ru.cyneza.geo.dao.statistic.OrganizationStatisticDao;
import ru.cyneza.geo.models.OrganizationStatistic;

public class OrganizationStatisticDaoHibernate extends DaoHibernate<Long, OrganizationStatistic> implements OrganizationStatisticDao{
    @Override
    public Class<OrganizationStatistic> getPersitentClass() {
        return OrganizationStatistic.class;
    }
}
