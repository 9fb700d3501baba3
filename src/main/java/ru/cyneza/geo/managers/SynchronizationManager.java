/*
 * Holds a DAO manager factory that callers set and read through a plain getter and setter pair.
 * The field is protected, so subclasses can also reach the factory directly.
 */
package ru.cyneza.geo.managers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManagerFactory;

public class SynchronizationManager {

    protected DaoManagerFactory daoManagerFactory;

    private static final Logger logger = LoggerFactory.getLogger(SynchronizationManager.class);

    public SynchronizationManager(HessianServiceManager hessianServiceManager) {
    }

    public boolean synchornizeOrganization(Long id) {
        return false;
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }
}
