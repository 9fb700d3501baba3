/*
 * Data access for OrganizationDemands that builds JPQL strings with an optional branch filter.
 * Each executor pairs with a string builder, and the two must agree. The builder adds a ":branch"
 * clause only when branch is non-null, and the executor binds the parameter under the same
 * condition. A null branch therefore means "all branches". Counts are narrowed to int.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.List;

import javax.persistence.Query;
import javax.persistence.TypedQuery;

import ru.cyneza.geo.dao.OrganizationDemandsDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.web.demands.OrganizationDemands;

public class OrganizationDemandsDaoHibernate extends
		DaoHibernate<Long, OrganizationDemands> implements
		OrganizationDemandsDao {

	@Override
	public Class<OrganizationDemands> getPersitentClass() {
		return OrganizationDemands.class;
	}

	@Override
	public List<OrganizationDemands> findRange(int start,int count) {
		// A null branch produces the unfiltered query across all branches.
		return findRangeOnBranch(start, count, null);
	}

	@Override
	public List<OrganizationDemands> findRangeOnBranch(int start,
			int count,
			RSBranch branch) {
		// start is the row offset and count the maximum number of rows; results come newest first
		// by createdAt.
		TypedQuery<OrganizationDemands> typedQuery = getEntityManager().createQuery(getFindRangeQuery(branch),OrganizationDemands.class)
				.setFirstResult(start).setMaxResults(count);
		// Binding a parameter that the query text lacks would make JPA throw, so this check must
		// mirror the one in getFindRangeQuery.
		if (branch!=null){
			typedQuery.setParameter("branch", branch);
		}
		return typedQuery.getResultList();
	}

	private String getFindRangeQuery(RSBranch branch) {
		StringBuilder query=new StringBuilder("from OrganizationDemands");
		if (branch!=null){
			query.append(" where branch = :branch");
		}
		query.append(" order by createdAt desc");
		return query.toString();
	}

	@Override
	public int getCountForProcess() {
		// Counts pending demands across all branches.
		return getCountForProcess(null);
	}

	@Override
	public int getCountForProcess(RSBranch branch) {
		Query query=getEntityManager().createQuery(getCountForProcessQuery(branch));
		if (branch!=null){
			query.setParameter("branch", branch);
		}
		return ((Number)query.getSingleResult()).intValue();
	}

	private String getCountForProcessQuery(RSBranch branch) {
		StringBuilder query=new StringBuilder(
				"select count(*) from OrganizationDemands where accepted = false");
		if (branch!=null){
			query.append(" and branch = :branch");
		}
		return query.toString();
	}

	@Override
	public int getCount(RSBranch branch) {
		// Unlike getCountForProcess, this counts demands regardless of their accepted flag.
		Query query=getEntityManager().createQuery(getCountQuery(branch));
		if (branch!=null){
			query.setParameter("branch", branch);
		}
		return ((Number)query.getSingleResult()).intValue();
	}

	private String getCountQuery(RSBranch branch) {
		StringBuilder query=new StringBuilder("select count(*) from OrganizationDemands");
		if (branch!=null){
			query.append(" where branch = :branch");
		}
		return query.toString();
	}

}
