package ru.cyneza.geo.web.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.googlecode.telvelix.dao.DaoManager;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.cyneza.geo.models.Keyword;
import ru.cyneza.geo.models.Tag;

/**
 * The URL rule of security.conf.js ('/admin/**' needs the admin role) sends a guest to the
 * login page, refuses a user without the role and lets an admin in; the @Transactional delete of
 * BeanIndex commits, and rolls back when the database refuses it.
 */
public class AdminGuardTest {

    @BeforeClass
    public static void startApp() throws Exception {
        WebAppRunner.start();
        LoginTest.ensureUser("w3plain", "pw3");
        LoginTest.ensureUser("w3admin", "pw3", "admin");
    }

    @Test
    public void guestUserAdmin() throws Exception {
        String[] guest = WebAppRunner.request("/admin/tagindex", null);
        // A guest gets the login page body, not an error status. The body is the failure message.
        assertTrue(guest[1], guest[1].contains("id=\"loginForm\""));

        LoginTest.login("w3plain", "pw3");
        String[] plain = WebAppRunner.request("/admin/tagindex", null);
        // A logged-in user without the admin role gets 401, not the login page.
        assertEquals("401", plain[0]);

        LoginTest.login("w3admin", "pw3");
        Long id = newTag(false);
        String[] list = WebAppRunner.request("/admin/tagindex", null);
        assertEquals(list[1], "200", list[0]);
        assertFalse(list[1].contains("id=\"loginForm\""));

        // delete runs in @Transactional: after the request the row is gone for a fresh DaoManager
        String[] deleted = WebAppRunner.request("/admin/tagindex.delete/" + id, null);
        assertEquals(deleted[1], "200", deleted[0]);
        // a tag that a keyword still names fails at commit: the transaction is rolled back
        Long used = newTag(true);
        assertEquals("500", WebAppRunner.request("/admin/tagindex.delete/" + used, null)[0]);
        // A fresh DaoManager reads the committed state, not what the web request's session holds.
        DaoManager dm = WebAppRunner.daoManager();
        try {
            assertNull(dm.getGenericDao().findById(Tag.class, id));
            assertNotNull(dm.getGenericDao().findById(Tag.class, used));
        } finally {
            dm.close();
        }
    }

    /**
     * A new tag; keyworded gives it a keyword that refers to it.
     */
    private static Long newTag(boolean keyworded) {
        Tag tag = new Tag();
        Keyword keyword = new Keyword();
        keyword.setTag(tag);
        if (keyworded) {
            // The keyword is built in both cases but saved, together with its tag, only when
            // keyworded.
            WebAppRunner.save(tag, keyword);
        } else {
            WebAppRunner.save(tag);
        }
        return tag.getId();
    }
}
