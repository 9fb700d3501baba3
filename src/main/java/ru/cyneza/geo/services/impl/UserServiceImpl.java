/*
 * Tracks the logged-in user through the session: the login name is stored as session data, and the
 * matching User is loaded by login once and then cached in this instance.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import ru.cyneza.geo.dao.UserDao;
import ru.cyneza.geo.models.User;
import ru.cyneza.geo.services.UserService;
import ru.cyneza.geo.services.session.SessionProvider;

public class UserServiceImpl implements UserService {

	private final DaoManager daoManager;
	private final SessionProvider sessionProvider;
	private User user;

	public UserServiceImpl(DaoManager daoManager, SessionProvider sessionProvider) {
		this.daoManager = daoManager;
		this.sessionProvider = sessionProvider;
	}

	@Override
	public User getCurrentUser() {
		if (user == null) {
			String login = getCurrentUserName();
			// A found user stays cached even if the session changes later; a null result is looked
			// up again on the next call.
			user = login == null ? null : daoManager.getDao(UserDao.class).findByLogin(login);
		}

		return user;
	}

	@Override
	public boolean isLoggedIn() {
		// Checks only the session name and does not load the user.
		return getCurrentUserName() != null;
	}

	@Override
	public String getCurrentUserName() {
		return sessionProvider.<String>getSessionData("userName");
	}

	@Override
	public void login(String username) {
		sessionProvider.createSession(username);
	}

	@Override
	public void logout() {
		sessionProvider.destroySession();
	}
}
