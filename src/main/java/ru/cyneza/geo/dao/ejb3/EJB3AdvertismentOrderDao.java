/*
 * Queries advertising orders, their positions and the managers behind them. Branch-scoped lookups
 * join RSBranch and keep orders whose organization's building town is among the branch's towns.
 * Activity checks combine status ACTIVE with a date inside the order's start and end, both ends
 * inclusive. Two lookups use native SQL over the advertismentorder and advertismentposition
 * tables, and position types are matched by simple class name.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.AdvertismentOrderDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.models.advertisment.AdvertismentOrder;
import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;

public class EJB3AdvertismentOrderDao extends EJB3Dao<AdvertismentOrder> implements AdvertismentOrderDao {
	public EJB3AdvertismentOrderDao() {}

	public EJB3AdvertismentOrderDao(EntityManager entityManager) { super(entityManager); }

	@Override public Class<AdvertismentOrder> getPersitentClass() { return AdvertismentOrder.class; }

	@Override
	public List<AdvertismentOrder> findAllByOrganization(Long organization) {
		return createQueryWithParams("from AdvertismentOrder a where a.organization.id = :org").setParameter("org", organization).getResultList();
	}

	@Override
	public List<AdvertismentOrder> getActive(Date date) {
		if (date == null) {
			// Null means now, so getActive(null) returns the orders running at call time.
			date = new Date();
		}

		return createQueryWithParams("from AdvertismentOrder a where a.status = 'ACTIVE' and a.startAt <= :date and a.endAt >= :date")
			.setParameter("date", date).getResultList();
	}

	@Override
	public List<AdvertismentOrder> findInBranch(RSBranch branch) {
		// RSBranch b is cross-joined and pinned by b = :b, so its towns collection can be used in
		// the town filter.
		return createQueryWithParams(
			"select o from AdvertismentOrder o, RSBranch b where o.organization.building.town in elements(b.towns) and  b = :b"
		).setParameter("b", branch).getResultList();
	}

	@Override
	public List<AdvertismentOrder> findInBranchHaveAdvertismentTabEndAfteDate(RSBranch branch,
	                                                                          Date dateAfter) {
		// The AdvertismentTabPosition join keeps only orders holding at least one tab position; an
		// order is returned once per matching tab position, ordered by endAt, latest first.
		return createQueryWithParams(
			"select o from AdvertismentOrder o, RSBranch b, AdvertismentTabPosition p where o.organization.building.town in elements(b.towns) and  p in elements (o.positions) and o.endAt >= :dateAfter and b = :b order by o.endAt desc"
		).setParameter("b", branch).setParameter("dateAfter", dateAfter).getResultList();
	}

	@Override
	public boolean hasActiveAdvertismentPosition(Long organizationId, Class<? extends AdvertismentPosition> position, Date date) {
		// The dtype column is compared with the class's simple name, so this relies on
		// discriminator values equal to simple names; any matching row makes the result true.
		List<Object> resultList = getEntityManager().createNativeQuery(
			" select ap.id " +
				" from   advertismentposition ap  " +
				" inner join advertismentorder ao on (ao.id=ap.order_id) " +
				" where   ap.dtype = :typePosition  " +
				" and ao.organization_id = :organizationId  " +
				" and ao.status = 'ACTIVE'  " +
				" and :date between ao.startat and ao.endat " +
				""
		).setParameter("typePosition", position.getSimpleName()).setParameter("organizationId", organizationId).setParameter("date", date).getResultList();

		return !resultList.isEmpty();
	}

	@Override
	public List<AdvertismentPosition> getOrderPositions(AdvertismentOrder order, Class<?>[] positionClasses) {

		// An empty array returns an empty list before any query, since an empty "in ()" list
		// cannot be built.
		if (positionClasses.length == 0) {
			return new ArrayList<>();
		}

		StringBuilder query = new StringBuilder()
				.append("from AdvertismentPosition p fetch all properties where p.order = :order and p.class in (");

		// Each name is followed by ", ", and the trailing two characters are cut afterwards; for
		// {A, B} the text "A, B, " becomes "A, B".
		for (Class<?> positionClass : positionClasses)
			query.append(positionClass.getSimpleName()).append(", ");

		query.delete(query.length() - 2, query.length());
		query.append(")");

		return createQueryWithParams(query.toString())
				.setParameter("order", order)
				.getResultList();
	}
	
	@Override
	public List<User> getManagerIfActiveAdvertisment(List<Long> organizationIds) {
		List<User> result = new ArrayList<User>();
		// A null or empty id list returns the empty list without a query. Otherwise the ids are
		// joined into the SQL as "1, 2, 3", and managers are reached through APPROVED
		// managertoorganization links of orders that are ACTIVE and end after the current date.
		if (organizationIds != null && !organizationIds.isEmpty()) {
			result.addAll(
					getEntityManager().createNativeQuery(
						String.format("select u.* as id "			
						+ " from  advertismentorder ao "
						+ " left join managertoorganization mo "
						+ "  on (mo.organization_id= ao.organization_id and "
						+ "  mo.status = 'APPROVED') "
						+ " left join users u on u.id = mo.manager_id "
						+ " where ao.organization_id in (%s) and  ao.status ='ACTIVE' and ao.endat > current_date;", 
						StringUtils.join(organizationIds,", ")), User.class
					).getResultList()
			);
		}
		// The result is a new list, never null.
		return result;
	}
}
