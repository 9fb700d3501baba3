/*
 * Reads the stored last map envelope through a short-lived DAO manager obtained from the
 * application's "daoManagerFactory" bean. The manager is closed once the records are loaded,
 * before the result is picked.
 */
package ru.cyneza.geo.app.command;

import java.util.List;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.LastMapEnvelopeDao;
import ru.cyneza.geo.models.LastMapEnvelope;

public class GetLastMapEnvelope implements OperationCommand<Object, LastMapEnvelope> {
    @Override
    public LastMapEnvelope execute(Object nullObject) {
        DaoManagerFactory daoManagerFactory = (DaoManagerFactory) Application.getBean("daoManagerFactory");
        DaoManagerDesktop dm = daoManagerFactory.createDaoManager();
        LastMapEnvelopeDao dao = dm.getLastMapEnvelopeDao();
        List<LastMapEnvelope> list = dao.findAll();
        dm.close();

        // Only the first record is used. When nothing has been saved yet, a fresh LastMapEnvelope
        // is returned instead of null, so callers always get an object.
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return new LastMapEnvelope();
        }
    }
}
