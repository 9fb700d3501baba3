/*
 * Looks up AboutCompanyInfo entities, keyed by Long ids, through the JPA entity manager inherited
 * from DaoHibernate.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import ru.cyneza.geo.dao.AboutCompanyDao;
import ru.cyneza.geo.models.widgets.aboutcompany.AboutCompanyInfo;

public class AboutCompanyDaoHibernate extends DaoHibernate<Long, AboutCompanyInfo>
        implements AboutCompanyDao {

    @Override
    public Class<AboutCompanyInfo> getPersitentClass() {
        return AboutCompanyInfo.class;
    }

    @Override
    public AboutCompanyInfo findByAbstractOrganization(Long abstractOrganizationId) {
        // The HQL matches on the id of the associated abstractOrganization. The full result list
        // is fetched, then reduced to one AboutCompanyInfo by the inherited firstOrNullCheck.
        return (AboutCompanyInfo) firstOrNullCheck(
                getEntityManager()
                    .createQuery("from AboutCompanyInfo where abstractOrganization.id=:id")
                    .setParameter("id", abstractOrganizationId)
                    .getResultList()
        );
    }
}
