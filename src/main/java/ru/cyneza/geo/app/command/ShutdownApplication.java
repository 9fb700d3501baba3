/*
 * Saves state and stops the application, and does nothing if the application was never started.
 * Geometries of every layer are saved first. Application settings and the map envelope are saved
 * only when the system property 4geo.save.applicationsettings is exactly "true". Layer-manager
 * state is saved next, the DAO factory, which SaveMapEnvelope receives, is closed after all saves,
 * and Application.shutdown runs last.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.layers.LayerManager;

public class ShutdownApplication implements ActionCommand<Object> {
    @Override
    public void execute(java.lang.Object object) {
        if (!Application.isApplicationStarted()) {
            return;
        }
        final LayerManager lm = (LayerManager) Application.getBean("layerManager");
        new SaveGeometries().execute(lm.getListAllLayers());
        DaoManagerFactory daoManagerFactory = (DaoManagerFactory) Application.getBean("daoManagerFactory"); 
        if ("true".equals(System.getProperty("4geo.save.applicationsettings"))) { 
            new SaveApplicationSettings().execute(null);
            new SaveMapEnvelope().execute(daoManagerFactory);
        }
        new SaveLayerManagerState().execute(object);
        daoManagerFactory.close();
        Application.shutdown();
    }
}
