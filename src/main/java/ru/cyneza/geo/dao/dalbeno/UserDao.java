/*
 * Data access for User records keyed by Long, with list-returning searches by free query, role,
 * login and email.
 */
package ru.cyneza.geo.dao.dalbeno;

import com.googlecode.telvelix.dao.Dao;

import java.util.List;

import ru.cyneza.geo.models.User;

public interface UserDao extends Dao<Long, User> {
    List<User> findUsers(String query);

    List<User> findWithRole(String role);

    List<User> findByLogin(String value);

    List<User> findByEmail(String value);
}
