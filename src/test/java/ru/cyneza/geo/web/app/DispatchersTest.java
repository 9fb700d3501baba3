package ru.cyneza.geo.web.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caucho.hessian.client.HessianProxyFactory;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.cyneza.geo.services.MessageService;

/**
 * The Hessian dispatcher (/remoting), the JSON services dispatcher (/services), the
 * GISAPIReceiver servlet and the Soy filter each answer a request of the running portal.
 */
public class DispatchersTest {

    private static String base;

    @BeforeClass
    public static void startApp() throws Exception {
        base = WebAppRunner.start();
    }

    @Test
    public void dispatchersAnswer() throws Exception {
        HessianProxyFactory factory = new HessianProxyFactory();
        // Hessian 2 is used for the request encoding.
        factory.setHessian2Request(true);
        MessageService messages = (MessageService) factory.create(MessageService.class, base + "/remoting/"
                + MessageService.SERVICE_NAME);
        // A server clock within a minute of the local one only shows the remote call went through.
        assertTrue(Math.abs(messages.getServerTime() - System.currentTimeMillis()) < 60000);

        // a service the dispatcher does not hold: answered by it, not by a page
        String[] json = WebAppRunner.request("/services/noService/noMethod", "json={}");
        assertEquals("200", json[0]);
        // An unknown service still gets 200 with an empty body from the dispatcher.
        assertEquals("", json[1]);

        // The parameter holds a quote, which must come back escaped as \' inside the JavaScript
        // string.
        String[] gis = WebAppRunner.request("/GISAPIReceiver", "xdh:method=zoom&xdh:params=1'2");
        assertTrue(gis[1], gis[1].contains("top.rs.zapa.mapapi.MAP.callbackFromGIS('zoom', '1\\'2');"));

        // The template is written into the deployed webapp while it runs, then fetched as
        // /js/soy/w5.js.
        File soy = new File(WebAppRunner.webapp(), "WEB-INF/templates/soy/w5.soy");
        // Soy requires a doc comment above each template, hence the Greeting comment.
        FileUtils.writeStringToFile(soy, "{namespace w5}\n\n/**\n * Greeting.\n */\n{template .hello}\nHello\n{/template}\n",
                "UTF-8");
        String[] js = WebAppRunner.request("/js/soy/w5.js", null);
        assertEquals(js[1], "200", js[0]);
        assertTrue(js[1], js[1].contains("w5.hello = function"));
    }
}
