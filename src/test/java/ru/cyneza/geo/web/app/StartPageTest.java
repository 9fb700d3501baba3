package ru.cyneza.geo.web.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal starts in a servlet container, renders its start page and answers an unknown URL
 * with the Error404 page.
 */
public class StartPageTest {

    @BeforeClass
    public static void startApp() throws Exception {
        WebAppRunner.start();
    }

    @Test
    public void startPageAndNotFound() throws Exception {
        String[] index = WebAppRunner.request("/", null);
        // The body is the failure message, so a failing check shows the page.
        assertEquals(index[1], "200", index[0]);
        assertTrue(index[1], index[1].contains("<h1>Портал</h1>"));

        String[] missing = WebAppRunner.request("/no/such/page", null);
        // The 404 body is read from the error stream and must be the Error404 page.
        assertEquals("404", missing[0]);
        assertTrue(missing[1], missing[1].contains("Страница не найдена (404)"));
    }
}
