/*
 * Looks up offer rubrics: those with at least one offer, and all rubrics sorted by name.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

import ru.cyneza.geo.dao.dalbeno.OfferRubricDao;
import ru.cyneza.geo.models.market.OfferRubric;

public class OfferRubricDaoHibernate extends DaoHibernate<Long, OfferRubric> implements OfferRubricDao {


    @Override
    public Class<OfferRubric> getPersitentClass() {
        return OfferRubric.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<OfferRubric> getNotCustomRubricWithGoods() {
        // isNotEmpty keeps only rubrics whose offers collection has at least one element.
        return createCriteria().add(Restrictions.isNotEmpty("offers")).list();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<OfferRubric> getAllSortedRubrics() {
        // Sorted by name ascending.
        return createCriteria(OfferRubric.class).addOrder(Order.asc("name")).list();
    }

}
