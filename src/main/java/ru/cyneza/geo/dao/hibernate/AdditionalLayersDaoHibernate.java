/*
 * Loads additional map layers by key for a given town.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.List;

import ru.cyneza.geo.dao.AdditionalLayersDao;
import ru.cyneza.geo.models.layers.AdditionalLayer;
import ru.cyneza.geo.models.playbill.WebTown;

public class AdditionalLayersDaoHibernate extends DaoHibernate<Long, AdditionalLayer> implements AdditionalLayersDao {

    @Override
    public Class<AdditionalLayer> getPersitentClass() {
        return AdditionalLayer.class;
    }

    @Override
    public List<AdditionalLayer> findAdditionalLayersByProp(String key, WebTown webTown) {
        // The key is bound as given, so the caller supplies any LIKE wildcards and the lowercase
        // text that lower(l.key) needs; only layers whose towns collection contains the town are
        // returned.
        return getEntityManager().createQuery("from AdditionalLayer l where (lower(l.key) like :key) and (:town in elements(l.towns))")
                .setParameter("key", key)
                .setParameter("town", webTown)
                .getResultList();
    }
}
