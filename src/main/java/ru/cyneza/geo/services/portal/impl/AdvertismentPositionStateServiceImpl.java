/*
 * Reports whether an organization has an admin-comment advertisement position active right now. It
 * asks the advertisement order DAO, obtained from the DaoManager on each call, with the
 * organization's id, that position class and a fresh current time.
 */
package ru.cyneza.geo.services.portal.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.Date;

import ru.cyneza.geo.dao.AdvertismentOrderDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.advertisment.position.AdminCommentPosition;
import ru.cyneza.geo.services.portal.AdvertismentPositionStateService;

public class AdvertismentPositionStateServiceImpl implements AdvertismentPositionStateService {

    private final DaoManager daoManager;

    public AdvertismentPositionStateServiceImpl(final DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public boolean hasActivAdminCommentPosition(Organization organization) {
        return daoManager.getDao(AdvertismentOrderDao.class).hasActiveAdvertismentPosition(organization.getId(),
                AdminCommentPosition.class,
                new Date());
    }

}
