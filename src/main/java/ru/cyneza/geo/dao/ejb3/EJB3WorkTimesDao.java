/*
 * Finds a WorkTimes row whose four time fields match the given values, treating a null argument as
 * a match on a null column. The query text and its parameter bindings are built from the same null
 * checks, so the two must stay in step.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import ru.cyneza.geo.dao.WorkTimesDao;
import ru.cyneza.geo.models.WorkTimes;

public class EJB3WorkTimesDao extends EJB3Dao<WorkTimes> implements WorkTimesDao {

    private static final long serialVersionUID = 1L;

    public EJB3WorkTimesDao() {
        super();
    }


    public EJB3WorkTimesDao(EntityManager entityManager) {
        super(entityManager);
    }

    public Class<WorkTimes> getPersitentClass() {
        return WorkTimes.class;
    }

    public WorkTimes getWorkTimesByTime(Integer beginWork, Integer endWork, Integer beginLunch, Integer endLunch) {
        // Each null argument becomes "is null" instead of "= :param", because an equality test
        // with null matches no row; for example (540, 1080, null, null) gives beginWork and
        // endWork equality tests plus two "is null" tests.
        String qlString = "from WorkTimes where "
                + (beginWork == null ? " beginWork is null and " : " beginWork =:beginWork and ")
                + (endWork == null ? " endWork is null and " : " endWork =:endWork and ")
                + (beginLunch == null ? " beginLunch is null and  " : "beginLunch =:beginLunch and ")
                + (endLunch == null ? " endLunch is null " : " endLunch = :endLunch ");
        Query quary = getEntityManager().createQuery(qlString);
        // A parameter is bound only when its placeholder was written into the query; binding a
        // name the query lacks would fail.
        if (beginWork != null) {
            quary.setParameter("beginWork", beginWork);
        }
        if (endWork != null) {
            quary.setParameter("endWork", endWork);
        }
        if (beginLunch != null) {
            quary.setParameter("beginLunch", beginLunch);
        }
        if (endLunch != null) {
            quary.setParameter("endLunch", endLunch);
        }
        List<WorkTimes> list = quary.getResultList();
        // No match returns null; when several rows match, only the first is returned.
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }
}
