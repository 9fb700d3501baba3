/*
 * Stores the map's current envelope as a LastMapEnvelope record using a DAO manager from the
 * supplied factory. GetLastMapEnvelope later reads the first such record back.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.LastMapEnvelopeDao;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.LastMapEnvelope;

public class SaveMapEnvelope implements ActionCommand<DaoManagerFactory> {

    @Override
    public void execute(DaoManagerFactory daoManagerFactory) {
        // Сохраняем конверт карты
        try {
            MapContext mapContext = (MapContext) Application.getBean("mapContext");

            DaoManagerDesktop dm = daoManagerFactory.createDaoManager();
            LastMapEnvelopeDao dao = dm.getLastMapEnvelopeDao();
            // The transaction is begun before saving and the manager is closed afterwards. Any
            // exception along the way is caught and discarded, so the command returns normally
            // either way.
            dm.begin();
            LastMapEnvelope lmEnvelope = new LastMapEnvelope();
            lmEnvelope.setEnvelope(mapContext.getMap().getEnvelope());
            dao.saveLastMapEnvelope(lmEnvelope);
            dm.close();
        } catch (Exception e) {
        }
    }
}
