package ru.cyneza.geo.dao.dalbeno;

import com.googlecode.telvelix.dao.Dao;

import java.util.List;

import ru.cyneza.geo.models.market.OfferRubric;

/**
 * Retrieves rubric
 */
public interface OfferRubricDao extends Dao<Long, OfferRubric> {

    /**
     * Gets all sorted rubrics
     *
     * @return List of rubrics
     */
    List<OfferRubric> getAllSortedRubrics();

    /**
     * Rubrics that are not custom and have goods.
     */
    List<OfferRubric> getNotCustomRubricWithGoods();
}
