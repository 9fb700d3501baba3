/*
 * Reads the OrganizationMarks row of an organization and ranks organizations by the total value of
 * their marks, using the query helpers of the base EJB3Dao. getRating builds on
 * findForOrganization. getOrganizationWithHighestRating writes the tag and town ids straight into
 * the JPQL text and fetches only ordered organization ids. It then loads each Organization by id,
 * so the returned list keeps the ranking order.
 */
package ru.cyneza.geo.dao.ejb3;

import com.googlecode.telvelix.CollectionFactory;

import java.util.List;

import javax.persistence.EntityManager;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.OrganizationMarksDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationMarks;
import ru.cyneza.geo.models.Tag;

public class EJB3OrganizationMarksDao extends EJB3Dao<OrganizationMarks> implements OrganizationMarksDao {

	public EJB3OrganizationMarksDao() {
		super();
	}

	public EJB3OrganizationMarksDao(EntityManager entityManager) {
		super(entityManager);
	}

	@Override
	public Class<OrganizationMarks> getPersitentClass() {
		return OrganizationMarks.class;
	}

	@Override
	public int getRating(Long organizationId) {
		OrganizationMarks om = findForOrganization(organizationId);
		// An organization with no marks row rates 0; otherwise the stored rating is cut to an int
		// by intValue.
		return om == null ? 0 : om.getRating().intValue();
	}

	@Override
	public OrganizationMarks findForOrganization(Long organizationId) {
		return (OrganizationMarks) firstOrNull(createQueryWithParams("from OrganizationMarks where organization.id = :id")
				.setParameter("id", organizationId).getResultList());
	}

	@Override
	public List<Organization> getOrganizationWithHighestRating(List<Tag> tags, List<Long> towns) {
		// Turns the tags into a comma-separated id string, e.g. tags with ids 3 and 7 give "3,7",
		// which later fills the %s placeholder.
		String ids = StringUtils.join(CollectionUtils.collect(tags, new Transformer() {
			@Override
			public Object transform(Object input) {
				return ((Tag) input).getId();
			}
		}), ",");
		// Town ids go into the query text as they are; an empty tags or towns list leaves the
		// matching in-clause empty.
		String townsString = StringUtils.join(towns, ", ");
		// The right join keeps organizations that have no marks, whose sum is null. The case
		// expression puts them after all rated ones, then higher sums come first, with the id
		// breaking ties. E.g. org 5 sum 10, org 2 sum 10, org 9 unrated gives 2, 5, 9.
		String queryFixed = "select o.id from OrganizationMarks m left outer join m.marks s right join m.organization o "
				+ "where exists (select t.id from o.tags t where t.id in (%s)) and o.archive = false and o.parent is null and o.building.town.id in (" + townsString + ") "
				+ "group by o "
				+ "order by case when sum(s.value) is null then 1 else 0 end, "
				+ "sum(s.value) desc, o.id";
		List<Long> list = createQueryWithParams(String.format(queryFixed, ids)).getResultList();
		List<Organization> result = CollectionFactory.newList();
		// Loads one organization per id, in query order.
		for (Long id : list) {
			result.add(findByIdImpl(Organization.class, id));
		}
		return result;
	}
}
