/*
 * Value encoder factory that the value encoder source calls with the concrete entity class. Each
 * create call returns a new EntityBeanValueEncoder bound to that class, and every encoder shares
 * the DaoManager supplied when the factory was built.
 */
package ru.cyneza.geo.web.coretapesry;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.models.EntityBean;

import java.io.Serializable;

import org.apache.tapestry5.ValueEncoder;
import org.apache.tapestry5.services.ValueEncoderFactory;

public class EntityBeanEncoderFactory implements ValueEncoderFactory<EntityBean<Serializable>> {
    private DaoManager daoManager;

    public EntityBeanEncoderFactory(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public ValueEncoder<EntityBean<Serializable>> create(Class<EntityBean<Serializable>> type) {
        return new EntityBeanValueEncoder<>(daoManager, type);
    }
}
