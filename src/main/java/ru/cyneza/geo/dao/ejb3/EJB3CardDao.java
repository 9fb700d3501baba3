/*
 * Data access for cards and for the OrganizationCards containers that attach a card list to an
 * organization. Lookups run from an organization id to its container and cards, and from a card id
 * back to the containers or organizations holding it.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.CardDao;
import ru.cyneza.geo.models.Card;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.OrganizationCards;

public class EJB3CardDao extends EJB3Dao<Card> implements CardDao {

	public EJB3CardDao() {
	}

	public EJB3CardDao(EntityManager entityManager) {
		super(entityManager);
	}

	@Override
	public Class<Card> getPersitentClass() {
		return Card.class;
	}

	@Override
	public OrganizationCards findContainer(Long organization) {
		// A null id returns null without querying.
		if (organization == null) {
			return null;
		}
		// firstOrNullCheck throws IllegalStateException if an organization has more than one
		// container.
		return (OrganizationCards) firstOrNullCheck(createQueryWithParams("from OrganizationCards c where c.organization.id = :org").setParameter("org", organization).getResultList());
	}

	@Override
	public List<Card> getForOrganization(Long organization) {
		OrganizationCards container = findContainer(organization);
		if (container == null) {
			// An organization without a container gets a new empty list instead of null.
			return new ArrayList<Card>();
		}
		return container.getCards();
	}

	@Override
	public Card findByName(final String name) {
		return findFirstByProperty("name", name);
	}

	@Override
	public List<Organization> findAllOrganization(Long card) {
		// Returns the organizations whose container's card list contains the given card id.
		return createQueryWithParams("select o from OrganizationCards c, IN(c.organization) o where :card in (select q.id from c.cards q)").setParameter("card", card)
				.getResultList();
	}

	@Override
	public List<OrganizationCards> findAllContainer(Long card) {
		return createQueryWithParams("select c from OrganizationCards c where :card in (select q.id from c.cards q)").setParameter("card", card).getResultList();
	}

}
