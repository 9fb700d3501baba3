/*
 * Data access for Person records keyed by Long, adding lookup by mobile phone number.
 */
package ru.cyneza.geo.dao.dalbeno;

import com.googlecode.telvelix.dao.Dao;

import ru.cyneza.geo.models.Person;

public interface PersonDao extends Dao<Long, Person> {
    Person findByMobilePhone(String mobilePhone);
}
