/*
 * Starts the portal once through WebAppRunner and sends it real requests: a Hessian proxy call
 * checked against the local clock, a JSON call to an unknown service, a GISAPIReceiver call whose
 * quote must come back escaped in a callback script, and a Soy template written into the webapp
 * and then fetched as compiled JavaScript. A separate test drives a standalone
 * JSONServicesDispatcher through proxy request and response objects to see a throwing service
 * turned into status 500.
 */
package ru.cyneza.geo.web.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caucho.hessian.client.HessianProxyFactory;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.cyneza.geo.services.MessageService;
import ru.pellatec.JSONServicesDispatcher;
import ru.pellatec.JSONServicesDispatcherConfiguration;

/**
 * The Hessian dispatcher (/remoting), the JSON services dispatcher (/services), the
 * GISAPIReceiver servlet and the Soy filter each answer a request of the running portal; a JSON
 * service call that throws is answered with an error status.
 */
public class DispatchersTest {

    /**
     * Base URL returned by WebAppRunner.start, set once before any test and used for the Hessian
     * endpoint.
     */
    private static String base;

    @BeforeClass
    public static void startApp() throws Exception {
        base = WebAppRunner.start();
    }

    @Test
    public void dispatchersAnswer() throws Exception {
        HessianProxyFactory factory = new HessianProxyFactory();
        factory.setHessian2Request(true);
        MessageService messages = (MessageService) factory.create(MessageService.class, base + "/remoting/"
                + MessageService.SERVICE_NAME);
        // The server's clock must be within one minute of the test's clock, so a result only
        // passes if the call really went to the portal and back; a 61-second difference fails.
        assertTrue(Math.abs(messages.getServerTime() - System.currentTimeMillis()) < 60000);

        // a service the dispatcher does not hold: answered by it, not by a page
        String[] json = WebAppRunner.request("/services/noService/noMethod", "json={}");
        // request returns the status as element 0 and the body as element 1.
        assertEquals("200", json[0]);
        assertEquals("", json[1]);

        // The parameter 1'2 holds a single quote, which the expected callback shows escaped as \'
        // inside the quoted JavaScript string.
        String[] gis = WebAppRunner.request("/GISAPIReceiver", "xdh:method=zoom&xdh:params=1'2");
        assertTrue(gis[1], gis[1].contains("top.rs.zapa.mapapi.MAP.callbackFromGIS('zoom', '1\\'2');"));

        // The template is written during the test, so the filter has to compile it from source;
        // namespace w5 with template .hello becomes the function w5.hello.
        File soy = new File(WebAppRunner.webapp(), "WEB-INF/templates/soy/w5.soy");
        FileUtils.writeStringToFile(soy, "{namespace w5}\n\n/**\n * Greeting.\n */\n{template .hello}\nHello\n{/template}\n",
                "UTF-8");
        String[] js = WebAppRunner.request("/js/soy/w5.js", null);
        assertEquals(js[1], "200", js[0]);
        assertTrue(js[1], js[1].contains("w5.hello = function"));
    }

    /**
     * Registered under the name "failing", so the path /services/failing/fail reaches this method,
     * which always throws.
     */
    public static class Failing {
        public String fail() {
            throw new IllegalStateException("w25");
        }
    }

    @Test
    public void failedServiceCallIsAnError() throws Exception {
        JSONServicesDispatcher dispatcher = new JSONServicesDispatcher("/services",
                Arrays.asList(new JSONServicesDispatcherConfiguration("failing", new Failing())));
        // The request proxy answers only getPathInfo and getMethod; every other call returns null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletRequest.class },
                (p, m, a) -> m.getName().equals("getPathInfo") ? "/services/failing/fail" : m.getName().equals("getMethod") ? "POST" : null);
        // Starts at 200 so the test fails unless setStatus or sendError replaces it; a one-element
        // array lets the lambda write it.
        final int[] status = { 200 };
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> {
                    if (m.getName().equals("setStatus") || m.getName().equals("sendError")) {
                        status[0] = (Integer) a[0];
                    }
                    // getWriter yields a writer into a discarded StringWriter; all other calls
                    // return null.
                    return m.getName().equals("getWriter") ? new PrintWriter(new StringWriter()) : null;
                });
        assertTrue(dispatcher.dispatch(request, response));
        assertEquals(500, status[0]);
    }
}
