/*
 * Reads persisted search-history commands for the desktop. It can return the newest N by
 * descending order index, the current highest index, a plain command matched on its exact text, or
 * an advanced command matched on all four of its fields. The JPQL queries run on the EntityManager
 * that the constructor hands to the base EJB3Dao.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.SearchHistoryDao;
import ru.cyneza.geo.models.search.AdvancedSearchHistoryCommand;
import ru.cyneza.geo.models.search.SearchHistoryCommand;

/**
 * DAO of the search history; the newest command has the highest order index.
 */
public class EJB3SearchHistoryDao extends EJB3Dao<SearchHistoryCommand> implements SearchHistoryDao {

    public EJB3SearchHistoryDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<SearchHistoryCommand> getPersitentClass() {
        return SearchHistoryCommand.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<SearchHistoryCommand> getLastCommands(int count) {
        // Sorting by orderIndex descending and capping the result at count puts the newest
        // commands first; with count 3 and stored indices 1 to 5 the list is 5, 4, 3.
        return getEntityManager().createQuery(
                "from " + SearchHistoryCommand.class.getName() + " o order by o.orderIndex desc")
                .setMaxResults(count).getResultList();
    }

    @Override
    public int getMaxOrderIndex() {
        Number max = (Number) getEntityManager().createQuery(
                "select max(o.orderIndex) from " + SearchHistoryCommand.class.getName() + " o").getSingleResult();
        // max() over an empty table yields null, so an empty history reports 0.
        return max == null ? 0 : max.intValue();
    }

    @Override
    public SearchHistoryCommand getByText(String text) {
        // The extra "type(o) = SearchHistoryCommand and" condition limits the match to entities
        // whose exact type is the base command, so an advanced command with the same text is not
        // returned.
        return firstOrNull(findAllByProperty("text", text, true,
                "type(o) = " + SearchHistoryCommand.class.getName() + " and"));
    }

    /**
     * Arguments in the order SearchHistoryManager passes them.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AdvancedSearchHistoryCommand getAdvancedByText(String street, String house, String organization, String phone) {
        // Both sides are coalesced to the empty string, so null and "" count as equal: a stored
        // null street matches a null or "" argument. When several rows match, firstOrNull takes
        // one of them.
        return firstOrNull((List<AdvancedSearchHistoryCommand>) getEntityManager().createQuery(
                "from " + AdvancedSearchHistoryCommand.class.getName() + " o where "
                        + "coalesce(o.street, '') = ?1 and coalesce(o.house, '') = ?2 "
                        + "and coalesce(o.organization, '') = ?3 and coalesce(o.phone, '') = ?4")
                .setParameter(1, street == null ? "" : street).setParameter(2, house == null ? "" : house)
                .setParameter(3, organization == null ? "" : organization).setParameter(4, phone == null ? "" : phone)
                .getResultList());
    }
}
