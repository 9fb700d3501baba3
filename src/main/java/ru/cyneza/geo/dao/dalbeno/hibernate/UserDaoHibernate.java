/*
 * Looks up User entities by free-text search, by role, by login and by email; the login and email
 * lookups lowercase both sides, so their matching ignores case.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.dalbeno.UserDao;
import ru.cyneza.geo.models.User;

public class UserDaoHibernate extends DaoHibernate<Long, User> implements UserDao {

    @Override
    public Class<User> getPersitentClass() {
        return User.class;
    }

    /**
     * The term is lowercased and wrapped in %, so it matches as a substring of the login or of any
     * name part; % or _ typed by the caller act as wildcards, and a null term throws.
     */
    @Override
    public List<User> findUsers(String query) {
        return createReadQuery("select u from User u where " +
                        "lower(u.login) like :q " +
                        "or lower(u.person.firstName) like :q " +
                        "or lower(u.person.lastName) like :q " +
                        "or lower(u.person.middleName) like :q")
                .setParameter("q", "%" + query.toLowerCase() + "%")
                .getResultList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<User> findWithRole(String role) {
        // A null or empty role short-circuits to an empty list without a query.
        if (StringUtils.isEmpty(role)) {
            return Collections.EMPTY_LIST;
        }

        // distinct keeps one row per user even when several of its roles share the requested name.
        return getEntityManager().createQuery("select distinct u from User u, IN(u.roles) r where r.name=?")
                .setParameter(1, role)
                .getResultList();
    }

    @Override
    public List<User> findByLogin(String login) {
        // Returns a list, so every user whose login differs from the argument only in case comes
        // back; the entity name in the query is taken from the User class name.
        return createReadQuery(
                String.format("from %s where lower(login) = :l", User.class.getSimpleName()))
                .setParameter("l", StringUtils.lowerCase(login))
                .getResultList();
    }

    @Override
    public List<User> findByEmail(String email) {
        //do not return users registered through a provider
        return getEntityManager().createQuery("select u from User u where " +
                " lower(u.person.personContact.email) = :email " +
                " and u.provider is null")
                .setParameter("email", StringUtils.lowerCase(email))
                .getResultList();

    }

}
