/*
 * Returns the event types linked to a branch through RSBranchEventType rows, ordered by each
 * link's orderrate; a type linked twice to the same branch appears twice.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.List;

import ru.cyneza.geo.dao.OtherEventTypeDAO;
import ru.cyneza.geo.playbill.models.OtherEventType;

public class OtherEventTypeDAOHibernate extends DaoHibernate<Long,OtherEventType>
implements OtherEventTypeDAO{

	@Override
	public List<OtherEventType> findAllInBranch(Long branchId) {
		return getEntityManager()
				.createQuery(
						  "SELECT re.eventType " +
						  "FROM RSBranchEventType re " +
						  " WHERE re.branch.id = :branchId " +
						  "ORDER BY re.orderrate")
				.setParameter("branchId", branchId)
				.getResultList();
	}

	@Override
	public Class<OtherEventType> getPersitentClass() {
		return OtherEventType.class;
	}

}
