/*
 * Gives the EJB3Dao base the LayerStyleXMLBean class and finds a style by its styleName property,
 * binding the name as the named parameter :style and passing the list of matches to
 * firstOrNullCheck.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.LayerStyleXMLBeanDao;
import ru.cyneza.geo.models.layers.LayerStyleXMLBean;

public class EJB3LayerStyleXMLBeanDao extends EJB3Dao<LayerStyleXMLBean> implements LayerStyleXMLBeanDao {

    public EJB3LayerStyleXMLBeanDao() {
    }

    public EJB3LayerStyleXMLBeanDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public Class<LayerStyleXMLBean> getPersitentClass() {
        return LayerStyleXMLBean.class;
    }

    @Override
    public LayerStyleXMLBean findByName(String styleName) {
        return (LayerStyleXMLBean) firstOrNullCheck(this.createQueryWithParams("from LayerStyleXMLBean where styleName = :style")
                .setParameter("style", styleName).getResultList());
    }

}
