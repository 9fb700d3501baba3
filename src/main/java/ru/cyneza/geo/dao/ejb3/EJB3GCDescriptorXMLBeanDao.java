/*
 * Looks up GCDescriptorXMLBean entities by their name property, binding the name as the named
 * parameter :name and passing the list of matches to firstOrNullCheck, while getPersitentClass
 * gives the EJB3Dao base its entity class.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.GCDescriptorXMLBeanDao;
import ru.cyneza.geo.models.layers.GCDescriptorXMLBean;

public class EJB3GCDescriptorXMLBeanDao extends EJB3Dao<GCDescriptorXMLBean> implements GCDescriptorXMLBeanDao {

    public EJB3GCDescriptorXMLBeanDao(EntityManager entityManager) {
        super(entityManager);
    }

    @Override
    public GCDescriptorXMLBean findByName(String name) {
        return (GCDescriptorXMLBean) firstOrNullCheck(this.createQueryWithParams("from GCDescriptorXMLBean where name = :name")
                .setParameter("name", name).getResultList());
    }

    @Override
    public Class<GCDescriptorXMLBean> getPersitentClass() {
        return GCDescriptorXMLBean.class;
    }

}
