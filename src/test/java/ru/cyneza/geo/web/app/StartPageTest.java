package ru.cyneza.geo.web.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.cyneza.geo.services.KeyNotFoundException;
import ru.cyneza.geo.services.impl.PageCacheServiceImpl;
import ru.cyneza.geo.services.impl.PageDistributorImpl;

/**
 * The portal starts in a servlet container, renders its start page and answers an unknown URL
 * with the Error404 page; a page that fails to load is not cached.
 */
public class StartPageTest {

    @BeforeClass
    public static void startApp() throws Exception {
        WebAppRunner.start();
    }

    @Test
    public void startPageAndNotFound() throws Exception {
        String[] index = WebAppRunner.request("/", null);
        assertEquals(index[1], "200", index[0]);
        assertTrue(index[1], index[1].contains("<h1>Портал</h1>"));

        String[] missing = WebAppRunner.request("/no/such/page", null);
        assertEquals("404", missing[0]);
        assertTrue(missing[1], missing[1].contains("Страница не найдена (404)"));
    }

    @Test
    public void failedPageLoadIsNotCached() throws Exception {
        PageCacheServiceImpl cache = new PageCacheServiceImpl(true, null, new PageDistributorImpl(), key -> {
            throw new KeyNotFoundException(key);
        });
        assertNull(cache.getPageByUrl("http://127.0.0.1:1/"));
        assertTrue(cache.getPagePool().isEmpty());
    }
}
