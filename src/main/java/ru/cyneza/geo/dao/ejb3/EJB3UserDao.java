/*
 * Reads User entities for login checks, role and branch membership, the locked flag and sign-up
 * counts. Each method builds a query on the inherited entity manager, either through
 * createQueryWithParams or directly.
 */
package ru.cyneza.geo.dao.ejb3;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.UserDao;
import ru.cyneza.geo.models.User;

public class EJB3UserDao extends EJB3Dao<User> implements UserDao {

    private static final long serialVersionUID = 1L;

    public EJB3UserDao() {
        super();
    }

    @Override
    public boolean checkUser(String username, String hash) {
        // The login is compared lower-cased and the password hash exactly; any number of matching
        // rows above zero yields true.
        return createQueryWithParams("from User where lower(login) = :u and password=:p").setParameter("u", username.toLowerCase()).setParameter("p", hash).getResultList().size() != 0;
    }

    public EJB3UserDao(EntityManager entityManager) {
        super(entityManager);
    }

    public Class<User> getPersitentClass() {
        return User.class;
    }

    public User findByLogin(String login) {
        if (StringUtils.isEmpty(login)) {
            return null;
        }
        // Exact case-insensitive match, so any % or _ in the login are compared literally.
        return (User) firstOrNull(createQueryWithParams("from User o where lower(o.login) = :login").
                setParameter("login", login.toLowerCase()).getResultList());
    }

    @SuppressWarnings("unchecked")
    public List<User> findLocked() {
        // Returns every user whose locked flag is true; no paging is applied.
        return createQueryWithParams("from User u where u.locked = true").getResultList();
    }

    public List<User> findWithRole(final String role) {
        // A null or empty role name returns the immutable empty list instead of querying.
        if (StringUtils.isEmpty(role)) {
            return Collections.EMPTY_LIST;
        }
        return getEntityManager().createQuery("select u from User u, IN(u.roles) r where r.name=:role").setParameter("role", role).getResultList();
    }

    public List<User> findWithRole(final String role, Long branchId) {
        if (StringUtils.isEmpty(role)) {
            return Collections.EMPTY_LIST;
        }
        // Joins each user to an Employee row sharing the same person, then keeps those with the
        // role and whose employee branch id equals branchId.
        return getEntityManager().createQuery("select u from User u, IN(u.roles) r, Employee e where u.person = e.person and r.name=:r and e.branch.id = :b")
                .setParameter("r", role).setParameter("b", branchId).getResultList();
    }


    /**
     * Matches on the role's id rather than its name, so it needs no empty-string guard.
     */
    public List<User> findWithRoleById(final long roleId) {
        return getEntityManager().createQuery("select u from User u, IN(u.roles) r where r.id=:roleId")
                .setParameter("roleId", roleId).getResultList();
    }

    public long findNewUserCount(Date startDate) {
        // The count comes back as a Number and is converted with longValue, so the caller gets a
        // long whichever numeric type the provider returns; only users created strictly after
        // startDate count.
        return ((Number) getEntityManager().createQuery("select count(*) from User where createdAt > :date").setParameter("date", startDate).getSingleResult()).longValue();
    }
}
