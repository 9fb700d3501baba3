/*
 * Resolves objects by class and id by delegating each call to the DaoManager's generic DAO
 * findById and returning its result unchanged.
 */
package ru.cyneza.geo.utils;

import com.googlecode.telvelix.dao.DaoManager;

import ru.cyneza.geo.geom.services.ObjectResolverById;

public class DaoObjectResolverById implements ObjectResolverById {

    private final DaoManager daoManager;

    public DaoObjectResolverById(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public <T> T resolve(Class<T> clazz, Long id) {
        return daoManager.getGenericDao().findById(clazz, id);
    }
}
