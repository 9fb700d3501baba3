/*
 * Counts landline phone contacts and web page contacts of organizations whose building lies in the
 * given towns.
 */
package ru.cyneza.geo.dao.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.List;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.ContactsDao;
import ru.cyneza.geo.models.contact.Contact;

public class ContactsDaoHibernate extends DaoHibernate<Long, Contact> implements ContactsDao {

    @Override
    public Class<Contact> getPersitentClass() {
        return Contact.class;
    }

    @Override
    public long getPhonesCount(List<Long> towns) {
        // An empty list returns 0 without a query; a non-empty list is joined into the IN clause,
        // so [1, 2] gives "in (1,2)".
        if (towns != null && towns.isEmpty()) {
            return 0;
        }
        // The count is read through Number rather than a specific numeric type, then widened to
        // long.
        return ((Number)getEntityManager()
                .createQuery(String.format("select count(*) from PSTNPhoneContact c where c.organization.building.town in (%s)", StringUtils.join(towns, ",")))
                .getSingleResult()).longValue();
    }

    @Override
    public long getSiteCount(List<Long> towns) {
        if (towns != null && towns.isEmpty()) {
            return 0;
        }
        return ((Number)getEntityManager()
                .createQuery(String.format("select count(*) from WebPageContact c where c.organization.building.town in (%s)", StringUtils.join(towns, ",")))
                .getSingleResult()).longValue();
    }
}
