/*
 * Checks logging in, refusal of a wrong password and logging out through the live login form,
 * using one prepared user. ensureUser and login are shared helpers that other web tests call to
 * create accounts and sign in. The cookie store set up by WebAppRunner.start keeps the session
 * between requests.
 */
package ru.cyneza.geo.web.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.googlecode.telvelix.dao.DaoManager;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.cyneza.geo.dao.UserDao;
import ru.cyneza.geo.models.Role;
import ru.cyneza.geo.models.User;
import ru.cyneza.realm.DaoRealmTapestrySecurity;

/**
 * A user of the database logs in through the dornerix LoginForm (sec/login), a wrong password
 * is refused with its message, and the user logs out.
 */
public class LoginTest {

    static final String LOGIN = "w2user";
    static final String PASSWORD = "w2secret";

    @BeforeClass
    public static void startApp() throws Exception {
        WebAppRunner.start();
        ensureUser(LOGIN, PASSWORD);
    }

    /**
     * Stores the user through the application's own DAO layer, with the realm's password hash and
     * the given roles.
     */
    static User ensureUser(String login, String password, String... roles) {
        // A fresh manager is used per call and closed in finally, even when the save fails.
        DaoManager dm = WebAppRunner.daoManager();
        try {
            dm.begin();
            User user = dm.getDao(UserDao.class).findByLogin(login);
            // An existing login is reused rather than duplicated, so repeated calls from several
            // test classes update one row.
            if (user == null) {
                user = new User();
                user.setLogin(login);
            }
            // The password hash and the unlocked flag are set on every call, so a user locked by
            // an earlier test can log in again.
            user.setPassword(DaoRealmTapestrySecurity.generateHash(login, password));
            user.setLocked(false);
            for (String role : roles) {
                // Roles are looked up by name; a name with no Role row adds nothing.
                user.getRoles().addAll(dm.getGenericDao().findAllByProperty(Role.class, "name", role));
            }
            dm.getGenericDao().save(user);
            dm.commit();
            return user;
        } finally {
            dm.close();
        }
    }

    static String[] login(String login, String password) throws Exception {
        // The login page is fetched first, so the submit uses its current form action and hidden
        // fields.
        String[] page = WebAppRunner.request("/sec/login", null);
        return WebAppRunner.submit(page[1], "loginForm", "username=" + login + "&password=" + password);
    }

    @Test
    public void loginWrongPasswordLogout() throws Exception {
        String[] refused = login(LOGIN, "wrong");
        assertTrue(refused[1], refused[1].contains("Incorrect password for account '" + LOGIN + "'"));
        // The start page still offers the login link, so the refused attempt left the session as a
        // guest.
        assertTrue(WebAppRunner.request("/", null)[1].contains(">Войти<"));

        String[] start = login(LOGIN, PASSWORD);
        assertTrue(start[1], start[1].contains("<h1>Портал</h1>") && start[1].contains(">Выйти<"));

        // The logout link is found by an href containing logout.
        java.util.regex.Matcher logout = java.util.regex.Pattern.compile("href=\"([^\"]*logout[^\"]*)\"").matcher(start[1]);
        assertTrue(logout.find());
        // The href is HTML-escaped, so &amp; is turned back into & before the link is requested.
        String[] after = WebAppRunner.request(logout.group(1).replace("&amp;", "&"), null);
        assertTrue(after[1], after[1].contains(">Войти<"));
        assertFalse(after[1].contains(">Выйти<"));
    }
}
