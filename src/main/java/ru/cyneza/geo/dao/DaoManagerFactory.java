/*
 * Creates DaoManagerDesktop instances once set up with a DataSourceManager and persistence unit
 * name; initialize may throw any Exception.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.geom.services.BrotherChainsState;
import ru.cyneza.geo.managers.DataSourceManager;

public interface DaoManagerFactory {

    public void initialize(DataSourceManager dataSourceManager, String persistenceUnitName) throws Exception;

    public DaoManagerDesktop createDaoManager();

    public void close();
    
    public void setBrotherChainsState(BrotherChainsState brotherChainsState);
}
