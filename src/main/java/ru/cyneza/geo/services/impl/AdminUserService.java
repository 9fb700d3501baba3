/*
 * Keeps the logged-in login name in the session attribute "userName" through
 * LocalSessionDispatcher: login sets it, logout removes it, and isLoggedIn checks that it is
 * present. getCurrentUser loads the matching User through UserDao.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import ru.cyneza.geo.dao.UserDao;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.services.UserService;
import ru.cyneza.geo.services.session.LocalSessionDispatcher;

public class AdminUserService implements UserService {
    
    private static final String USER_NAME_KEY = "userName";
    
    private final DaoManager daoManager;
    private final LocalSessionDispatcher localSessionDispatcher;
    private User user;

    public AdminUserService(DaoManager daoManager, LocalSessionDispatcher localSessionDispatcher) {
        this.daoManager = daoManager;
        this.localSessionDispatcher = localSessionDispatcher;
    }

    @Override
    public User getCurrentUser() {
        // A found user is kept in this field and returned on later calls without rereading the
        // session; a null result is looked up again next time.
        if (user == null) {
            String login = getCurrentUserName();
            user = login == null ? null : daoManager.getDao(UserDao.class).findByLogin(login);
        }
        return user;
    }

    @Override
    public boolean isLoggedIn() {
        return getCurrentUserName() != null;
    }

    @Override
    public String getCurrentUserName() {
        // Null is the default, so an absent attribute means nobody is logged in.
        return localSessionDispatcher.getAttribute(USER_NAME_KEY, null);
    }

    @Override
    public void login(String username) {
        localSessionDispatcher.setAttribute(USER_NAME_KEY, username);
    }

    @Override
    public void logout() {
        localSessionDispatcher.removeAttribute(USER_NAME_KEY);
    }
}
