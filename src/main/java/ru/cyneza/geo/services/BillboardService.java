/*
 * Runs a billboard request by letting the request act back on this service, then marks it
 * processed; addPosition saves an order position through the generic DAO.
 */
package ru.cyneza.geo.services;

import com.googlecode.telvelix.dao.DaoManager;

import ru.cyneza.billboard.models.BillboardOrderPosition;
import ru.cyneza.billboard.models.BillboardRequest;

public class BillboardService {
    private DaoManager daoManager;

    public BillboardService(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    public void proccess(BillboardRequest request) {
            // The request receives this service and may call addPosition; setProcessed runs only
            // if action returns without throwing.
            request.action(this);
            request.setProcessed(true);
    }

    public void addPosition(BillboardOrderPosition result) {
        daoManager.getGenericDao().save(result);
    }
}
