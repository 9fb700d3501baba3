/*
 * Binds the inherited EJB3Dao operations to the Contact entity and adds no queries of its own.
 */
package ru.cyneza.geo.dao.ejb3;

import javax.persistence.EntityManager;

import ru.cyneza.geo.dao.ContactDao;
import ru.cyneza.geo.models.contact.Contact;

public class EJB3ContactDao extends EJB3Dao<Contact> implements ContactDao {
	
	public EJB3ContactDao() {
	}
	
	public EJB3ContactDao(EntityManager entityManager) {
		super(entityManager);
	}

	@Override
	public Class<Contact> getPersitentClass() {
		return Contact.class;
	}
}
