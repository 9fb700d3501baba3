/*
 * Reads AuditOperation records in two ways. One is by user over a time window. The other is by
 * entity name plus a map of property/value pairs, each of which must appear among the operation's
 * logs with newValue true.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import ru.cyneza.geo.dao.dalbeno.AuditOperationDao;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.audit.AuditOperation;

public class AuditOperationDaoHibernate extends DaoHibernate<Long,AuditOperation> implements AuditOperationDao
{
	@Override
	public Class<AuditOperation> getPersitentClass()
	{
		return AuditOperation.class;
	}

	@Override
	public List<AuditOperation> getAllOperation(User user, Date startAt, Date endAt) {
		// Both date bounds are inclusive. The fetch join loads logs in the same query, and
		// distinct drops the repeated parent rows the join yields for operations with several
		// logs.
		return createReadQuery(
				"select distinct a from AuditOperation a left join fetch a.logs " +
				"where createdAt >= :startDate and createdAt <= :endDate and a.user = :user")
			.setParameter("startDate", startAt)
			.setParameter("endDate", endAt)
			.setParameter("user", user).getResultList();
	}

	@Override
    public List<AuditOperation> getAllOperationByProperties(
            String entityName, Map<String, String> properties) {
		String queryString =
            "select distinct o from AuditOperation o, IN(o.logs) l " +
			"where o.entityName = :entity and l.newValue = true ";
		// Each map key adds its own exists subquery, so every pair must match. An empty map leaves
		// only the entity filter. For example, key "name" creates the parameters :name and
		// :namevalue, so a key must be a valid parameter identifier.
		for (String key: properties.keySet())
			queryString += String.format("and exists (select l2 from AuditOperation o2 join o2.logs l2 " +
					"where o2 = o and l2.newValue = true and l2.propertyName = :%1$s and l2.propertyValue=:%1$svalue) ", key);
        queryString += "order by o.createdAt desc";			

        Query query = createReadQuery(queryString);
		query.setParameter("entity", entityName);
		// Binds the names created by the loop above. Both loops walk the same keySet, so every
		// parameter in the query text gets a value.
		for (String key: properties.keySet()) {
            query.setParameter(key, key);
            query.setParameter(key+"value", properties.get(key));
		}
		return query.getResultList();
	}
	
}
