/*
 * Reads browser history entries through EJB3Dao: by URL pattern, by exact URL, and as a full list
 * sorted by visit count.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.HistoryUrlDao;
import ru.cyneza.geo.models.browserhistory.HistoryUrl;

/**
 * DAO of the browser url history.
 */
public class EJB3HistoryUrlDao extends EJB3Dao<HistoryUrl> implements HistoryUrlDao {

    public EJB3HistoryUrlDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<HistoryUrl> getPersitentClass() {
        return HistoryUrl.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<HistoryUrl> findUrlLike(String url) {
        // The argument is used as the LIKE pattern without change, so the caller supplies the
        // wildcards; "%map%" matches any URL that contains map.
        return createQueryWithParams("from " + HistoryUrl.class.getName() + " o where o.url like ?1")
                .setParameter(1, url).getResultList();
    }

    @Override
    public HistoryUrl find(String url) {
        // Exact match on the url property, with the list passed to firstOrNull.
        return firstOrNull(findAllByProperty("url", url));
    }

    /**
     * Least visited first.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<HistoryUrl> finaAllOrderedByVisitCount() {
        // No direction is given, so JPQL sorts in ascending order.
        return createQueryWithParams("from " + HistoryUrl.class.getName() + " o order by o.visitCount")
                .getResultList();
    }
}
