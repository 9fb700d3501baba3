package ru.cyneza.geo.dao.utils;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;

/**
 * Helpers for building Hibernate criteria.
 */
public final class CriteriaUtils {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private CriteriaUtils() {
    }

    /**
     * A criterion that holds when any of the given ones holds.
     */
    public static Criterion allOr(Criterion... criteria) {
        // Criteria are added in argument order, and calling with none builds a disjunction with no
        // members.
        Disjunction disjunction = Restrictions.disjunction();
        for (Criterion criterion : criteria) {
            disjunction.add(criterion);
        }
        return disjunction;
    }
}
