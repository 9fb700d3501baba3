/*
 * Reads advertising positions through DaoHibernate's createReadQuery and native SQL. Branch
 * scoping joins RSBranch and keeps positions whose order's organization's building town is among
 * the branch's towns. Date checks compare the order's startAt and endAt. activePositionQuery
 * builds the shared ACTIVE-on-a-date query that the typed finders extend with extra conditions and
 * parameters.
 */
package ru.cyneza.geo.dao.ejb3;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.AdvertismentPositionDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.advertisment.AdvertismentStatus;
import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;
import ru.cyneza.geo.models.advertisment.position.portal.NewsRubricBannerPosition;
import ru.cyneza.geo.models.advertisment.position.portal.SelectedNewsPosition;
import ru.cyneza.news.models.Rubric;

public class EJB3AdvertismentPositionDao extends DaoHibernate<Long, AdvertismentPosition> implements AdvertismentPositionDao {
	@Override public Class<AdvertismentPosition> getPersitentClass() { return AdvertismentPosition.class; }

	@Override
	public <T extends AdvertismentPosition> List<T> findActiveIntersects(Class<? extends AdvertismentPosition> clazz, RSBranch branch, Date start, Date end) {
		// The class's simple name is spliced in as the entity name. Orders that are ACTIVE or
		// CREATED overlap the range when they start by its end and end by its start; an order 1–10
		// and a range 5–20 intersect.
		return (List<T>) createReadQuery(
			"select p from " + clazz.getSimpleName() + " p, RSBranch b " +
				"where (p.order.status = 'ACTIVE' or p.order.status='CREATED') and " +
				"p.order.startAt <= :end and " +
				"p.order.endAt >= :start and " +
				"p.order.organization.building.town in elements(b.towns) and " +
				"b = :b"
		).setParameter("b", branch).setParameter("end", end).setParameter("start", start).getResultList();
	}


	@Override
	public List<AdvertismentPosition> findActive(RSBranch branch) {
		// No date filter: any ACTIVE or CREATED order in the branch counts.
		return createReadQuery("select p from AdvertismentPosition p, RSBranch b where (p.order.status = 'ACTIVE' or p.order.status='CREATED') and p.order.organization.building.town in elements(b.towns) and b = :b")
			.setParameter("b", branch).getResultList();
	}

	private Query activePositionQuery(Class<? extends AdvertismentPosition> clazz, Date date, RSBranch branch, String extension) {
		// The extension text is appended after the closing parenthesis, so it must begin with
		// "and"; the caller sets any parameters it names.
		return createReadQuery(
				String.format("select p from %s p, RSBranch b where (p.order.status = :status and p.order.startAt <= :date and p.order.endAt >= :date and p.order.organization.building.town in elements(b.towns) and b = :branch) %s",
						clazz.getSimpleName(),
						extension))
				.setParameter("status", AdvertismentStatus.ACTIVE).setParameter("date", date).setParameter("branch", branch);
	}

	@Override
	public List<SelectedNewsPosition> findActiveSelectedNewsPosition(Date date, RSBranch branch) {
		return activePositionQuery(SelectedNewsPosition.class, date, branch, "").getResultList();
	}

	@Override
	public List<NewsRubricBannerPosition> findActiveNewsRubricBannerPosition(Date date, RSBranch branch, Rubric rubric) {
		// Adds "and p.rubric = :rubric" and binds the rubric after the shared parameters are set.
		return activePositionQuery(NewsRubricBannerPosition.class, date, branch, "and p.rubric = :rubric").setParameter("rubric", rubric).getResultList();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<String> findActivePositionNamesForOrganizations(Date date, List<Long> orgIds) {
		// Missing date or ids give an empty list before any SQL, so the "in (%s)" list is never
		// empty.
		if (date == null || orgIds == null || orgIds.isEmpty()) {
			return Collections.emptyList();
		}

		// Ids become "1,2,3" inside the SQL; the query returns distinct dtype values, one per
		// position type present.
		String joinIds = StringUtils.join(orgIds, ",");

		return
			getEntityManager()
				.createNativeQuery(
					String.format("select distinct ap.dtype " +
						" from advertismentorder ao " +
						" inner join advertismentposition ap on ao.id=ap.order_id " +
						" where   ao.status = 'ACTIVE' " +
						"  and ao.organization_id in (%s) " +
						"  and :date between ao.startat and ao.endat;", joinIds)
				)
				.setParameter("date", date)
				.getResultList();
	}
}
