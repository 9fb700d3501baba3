/*
 * Hibernate implementation of the billboard lookups. Each method builds a read query through the
 * inherited DAO support, binds named parameters and returns the full result list, which is empty
 * when nothing matches.
 */
package ru.cyneza.billboard.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.Date;
import java.util.List;

import ru.cyneza.billboard.dao.BillboardDao;
import ru.cyneza.billboard.models.Billboard;
import ru.cyneza.billboard.models.BillboardOrderPosition;
import ru.cyneza.billboard.models.BillboardRequest;

public class BillboardDaoHibernate extends DaoHibernate<Long, Billboard> implements BillboardDao
{
    @Override
    public Class<Billboard> getPersitentClass()
    {
        // Tells the generic DAO base which entity it manages.
        return Billboard.class;
    }

    @Override
    public List<Billboard> getBillboardForOrganization(Long organizationId)
    {
        return createReadQuery("from Billboard where organization.id = :id")
                .setParameter("id", organizationId)
                .getResultList();
    }

    @Override
    public List<BillboardOrderPosition> getOrderPositionsFor(Long billboardId, Date startDate, Date endDate)
    {
        // Picks positions whose period overlaps the range, with both ends inclusive. For example,
        // a position from the 5th to the 10th falls in a range from the 10th to the 20th, because
        // 5 <= 20 and 10 >= 10.
        return createReadQuery("from BillboardOrderPosition where billboard.id = :id and startAt <= :end and endAt >= :start")
                .setParameter("id", billboardId)
                .setParameter("start", startDate)
                .setParameter("end", endDate)
                .getResultList();
    }

    @Override
    public List<Billboard> findForAddressString(String query)
    {
        // Matches the street name, a comma and space, the building number and the side joined
        // together, as a prefix; street X, building 12, side A gives "X, 12A", which the query "X,
        // 1" matches.
        return createReadQuery("select b from Billboard b, IN(b.street) s where s.name||', '||b.buildingNumber||b.side like :q")
                .setParameter("q", query + "%")
                .getResultList();
    }

    @Override
    public List<BillboardRequest> getRequestForOrganization(Long organizationId)
    {
        // Returns only requests not yet processed whose order belongs to the given advertiser.
        return createReadQuery("from BillboardRequest r where r.order.advertiser.id = :id and processed = false")
                .setParameter("id", organizationId)
                .getResultList();
    }

    @Override
    public List<BillboardOrderPosition> getPositionsForOrganization(Long organizationId)
    {
        // Only APPROVED or DONE positions count; any other status is left out.
        return createReadQuery("from BillboardOrderPosition where order.advertiser.id = :id and (status = 'APPROVED' or status='DONE')")
                .setParameter("id", organizationId)
                .getResultList();
    }

}
