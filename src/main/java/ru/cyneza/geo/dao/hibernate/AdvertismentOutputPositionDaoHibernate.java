/*
 * Reads the output preferences stored for an advertisement position, looked up by the position's
 * class name.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import ru.cyneza.geo.dao.AdvertismentOutputPositionDao;
import ru.cyneza.geo.models.advertisment.position.AdvertismentOutputPreferences;

public class AdvertismentOutputPositionDaoHibernate extends DaoHibernate<Long, AdvertismentOutputPreferences> implements AdvertismentOutputPositionDao{
    @Override
    public Class<AdvertismentOutputPreferences> getPersitentClass() {
        return AdvertismentOutputPreferences.class;
    }

    @Override
    public AdvertismentOutputPreferences getPreferencesByPosition(String positionClassName) {
        // Uses the positional parameter ? bound at index 1, and hands the whole result list to the
        // inherited firstOrNullCheck rather than calling getSingleResult.
        return (AdvertismentOutputPreferences) firstOrNullCheck(getEntityManager()
                .createQuery("from AdvertismentOutputPreferences where position.advertismentPositionClassName = ?")
                .setParameter(1, positionClassName)
                .getResultList());
    }
}
