/*
 * Finds a person by the mobile phone stored in their contact data.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import ru.cyneza.geo.dao.dalbeno.PersonDao;
import ru.cyneza.geo.models.Person;

public class PersonDaoHibernate extends DaoHibernate<Long, Person> implements
        PersonDao {

    @Override
    public Class<Person> getPersitentClass() {
        return Person.class;
    }

    @Override
    public Person findByMobilePhone(String mobilePhone) {
        // Exact match on personContact.mobilePhone; only the first matching person is returned.
        return (Person) firstOrNull(getEntityManager()
                .createQuery(" From Person WHERE  personContact.mobilePhone=:mobilephone") .setParameter("mobilephone", mobilePhone)
                .getResultList());

    }
}
