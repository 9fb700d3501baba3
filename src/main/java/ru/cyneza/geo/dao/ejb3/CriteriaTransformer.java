/*
 * One-method hook that maps a Hibernate Criteria to a Criteria.
 */
package ru.cyneza.geo.dao.ejb3;

import org.hibernate.Criteria;

public interface CriteriaTransformer {
	Criteria transform(Criteria criteria);
}
