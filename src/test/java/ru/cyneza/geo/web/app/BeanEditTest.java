/*
 * Logs in as an admin, fills the tag editor form with a unique name, submits it, then checks the
 * success message, the index page and the database row.
 */
package ru.cyneza.geo.web.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.googlecode.telvelix.dao.DaoManager;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.cyneza.geo.models.Tag;

/**
 * An admin saves a new tag through the BeanPage editor (admin/tagedit) and the BeanIndex list
 * (admin/tagindex) shows it.
 */
public class BeanEditTest {

    @BeforeClass
    public static void startApp() throws Exception {
        WebAppRunner.start();
        LoginTest.ensureUser("w4admin", "pw4", "admin");
    }

    @Test
    public void savesNewTag() throws Exception {
        LoginTest.login("w4admin", "pw4");
        // The nanoTime suffix makes the name unique, so the database check can expect exactly one
        // match.
        String name = "w4tag" + System.nanoTime();
        String[] form = WebAppRunner.request("/admin/tagedit", null);
        // Only the name field is given; the form's action and hidden fields are taken from the
        // fetched editor page.
        String[] saved = WebAppRunner.submit(form[1], "form", "name=" + name);
        assertEquals(saved[1], "200", saved[0]);
        assertTrue(saved[1], saved[1].contains("Информация сохранена"));
        assertTrue(WebAppRunner.request("/admin/tagindex", null)[1].contains(name));
        DaoManager dm = WebAppRunner.daoManager();
        try {
            // Exactly one row with this name shows that the submit stored the tag once.
            assertEquals(1, dm.getGenericDao().findAllByProperty(Tag.class, "name", name).size());
        } finally {
            dm.close();
        }
    }
}
