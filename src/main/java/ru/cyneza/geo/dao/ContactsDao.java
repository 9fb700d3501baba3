/*
 * Declares Long-keyed Contact access plus phone and site counts over a list of organization ids.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.contact.Contact;

public interface ContactsDao extends com.googlecode.telvelix.dao.Dao<Long, Contact> {

    long getPhonesCount(List<Long> organizationIds);

    long getSiteCount(List<Long> organizationIds);
}
