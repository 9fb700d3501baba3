/*
 * Authenticates users and answers role and lock queries for the security layer from the user DAO.
 * Passwords are checked by hashing them with the lower-cased login and asking UserDao to match the
 * stored hash. Roles are expanded through each role's children, and an admin gets every role name
 * in the database. Lock status uses a login-to-locked map loaded by refreshCache, which the
 * constructor calls, so all users are read once at startup.
 */
package ru.cyneza.realm;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dornerix.exceptions.UnknownAccountException;
import com.googlecode.dornerix.standalone.Realm;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.cyneza.authentication.SeamKeyGenerator;
import ru.cyneza.geo.dao.UserDao;
import ru.cyneza.geo.models.BasicRoles;
import ru.cyneza.geo.models.Role;
import ru.cyneza.geo.models.User;

public class DaoRealmTapestrySecurity implements Realm {

    private final DaoManager daoManager;
    /**
     * Volatile so refreshCache can swap in a whole new map that other threads see at once; a
     * concurrent map because locked() writes into it while other threads read.
     */
    private volatile Map<String, Boolean> userInfoCache;

    public DaoRealmTapestrySecurity(DaoManager daoManager) {
        this.daoManager = daoManager;
        // Fills the cache before the realm is used, since locked() reads userInfoCache without a
        // null check.
        refreshCache();
    }

    public void refreshCache() {
        daoManager.clear();
        // The new map is filled in full before it is assigned, so readers see either the old map
        // or the complete new one, never a partial one.
        Map<String, Boolean> userInfo = new ConcurrentHashMap<String, Boolean>();

        UserDao userDao = daoManager.getDao(UserDao.class);
        List<User> users = userDao.findAll();
        for (User user : users) {
            userInfo.put(user.getLogin(), user.isLocked());
        }
        userInfoCache = userInfo;
    }

    @Override
    public boolean credentialMatch(String username, Object credential) throws UnknownAccountException {
        // The credential is cast to String, so callers must pass the plain password as a String.
        String hash = generateHash(username, (String) credential);
        return daoManager.getDao(UserDao.class).checkUser(username, hash);
    }

    public static String generateHash(String username, String password) {
        // The login is lower-cased before hashing, so "Bob" and "bob" give the same hash for one
        // password; the bytes become a String with the platform default charset.
        return new String(new SeamKeyGenerator().hashPassword(username.toLowerCase(), password));
    }


    @Override
    public boolean exists(String username) {
        return getUserFromDB(username) != null;
    }

    private User getUserFromDB(String username) {
        return daoManager.getDao(UserDao.class).findByLogin(username);
    }

    @Override
    public Set<String> getRoles(String username) throws UnknownAccountException {
        // Breadth-first walk: queue holds roles still to visit and start is the read index, so the
        // list doubles as the queue without removals.
        List<Role> queue = Lists.newArrayList(getUserFromDB(username).getRoles());

        int start = 0;
        Set<String> result = Sets.newHashSet();
        while (start < queue.size()) {
            Role role = queue.get(start);
            result.add(role.getName());
            start++;
            for (Role role1 : role.getChildrens()) {
                // Roles whose names are already collected are not queued again, so cyclic child
                // links end; for A with child B whose child is A, the walk visits A, then B, then
                // stops.
                if (!result.contains(role1.getName()))
                    queue.add(role1);
            }
        }
        // An admin gets the names of all roles in the database, added to the ones reached through
        // the hierarchy.
        if (result.contains(BasicRoles.ADMIN.getKey())) {
            result.addAll(
                    Lists.transform(daoManager.getGenericDao().findAll(Role.class), new Function<Role, String>() {
                        @Override
                        public String apply(Role input) {
                            return input.getName();
                        }
                    })
            );
        }
        return result;
    }

    @Override
    public boolean locked(String username) throws UnknownAccountException {
        Boolean cachedLocked = userInfoCache.get(username);
        // The cache only short-circuits a known unlocked user; users cached as locked, or not
        // cached, are looked up again.
        if (cachedLocked != null && !cachedLocked) {
            return false;
        }
        User user = daoManager.getDao(UserDao.class).findByLogin(username);
        if (user == null)
            throw new UnknownAccountException("User '" + username + "' not found");
        // The fresh value replaces the cache entry, so a user unlocked in the database is seen as
        // unlocked on the next call without a refresh.
        userInfoCache.put(user.getLogin(), user.isLocked());

        return user.isLocked();
    }
}
