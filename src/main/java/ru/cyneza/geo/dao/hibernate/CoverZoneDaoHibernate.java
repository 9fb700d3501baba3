/*
 * Reads the cover-zone objects of an organization, optionally limited to one group type, and
 * deletes whole groups together with their objects.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.List;

import ru.cyneza.geo.dao.CoverZoneDao;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.coverzone.CoverGroupType;
import ru.cyneza.geo.models.coverzone.CoverObject;

public class CoverZoneDaoHibernate extends DaoHibernate<Long, CoverObject> implements CoverZoneDao {

    @Override
    public Class<CoverObject> getPersitentClass() {
        return CoverObject.class;
    }

    @Override
    public List<CoverObject> find(Organization organization, CoverGroupType group) {
        // Fetch joins load geoObject and groupType in the same query so callers can use them
        // without further loads.
        return getEntityManager()
                .createQuery(
                        "from CoverObject c "
                                + "left join fetch c.geoObject "
                                + "left join fetch c.groupType "
                                + "where c.organization = :organization and c.groupType = :group")
                .setParameter("organization", organization)
                .setParameter("group", group)
                .getResultList();
    }

    @Override
    public List<CoverObject> find(Organization organization) {
        return getEntityManager().createQuery("from CoverObject where organization = :organization")
                .setParameter("organization", organization)
                .getResultList();
    }

    @Override
    public void deleteCoverZoneGroup(CoverGroupType group) {
        // The bulk delete runs first so that no cover object still refers to the group when it is
        // removed; it bypasses the persistence context, so CoverObject instances already loaded
        // are not updated.
        getEntityManager().createQuery("delete from CoverObject where groupType = :group")
                .setParameter("group", group)
                .executeUpdate();
        // remove needs a group instance managed by the current entity manager.
        getEntityManager().remove(group);
    }
}
