package ru.cyneza.geo.app;

import javax.sql.DataSource;

/**
 * Interface which is used to communicate between database, core, gui modules of
 * application.
 * 
 */
public interface ApplicationListener {

    /**
     * Called at points in the startup sequence between the database, core and gui modules.
     */
    void mapContextInitialized();

    /**
     * readOnlyMode tells the listener whether the data source may be written.
     */
    void createDataSource(DataSource datasource, boolean readOnlyMode);

    void done();
    
    void close();
}
