/*
 * Declares Contact data access with only the inherited generic operations and no additions.
 */
package ru.cyneza.geo.dao;

import ru.cyneza.geo.models.contact.Contact;

public interface ContactDao extends Dao<Contact> {

}
