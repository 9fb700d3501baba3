package ru.cyneza.geo.gui.components.widget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.gui.components.external.RunnablePlugin;
import ru.cyneza.geo.managers.PluginManager;
import ru.cyneza.serverstub.ServerStub;

/**
 * The weather widget of the running program (xvfb-run) shows the stand-in server's forecast for
 * the town of 4geo.town.id (stubs/serverstub-data/weather.properties) under the town's name.
 */
public class WeatherWidgetTest {

    @Test(timeout = 180000)
    public void widgetShowsTheTownsForecast() throws Exception {
        if (!Application.isApplicationStarted()) {
            Application.main(new String[0]);
        }
        String server = System.getProperty("4geo.geoserver");
        ServerStub stub = DesktopFixture.startServer(new File("stubs/serverstub-data"));
        try {
            for (RunnablePlugin plugin : PluginManager.getInstance().getPlugins()) {
                if (plugin instanceof WeatherPlugin) {
                    plugin.activate();
                }
            }
            final JWeather weather = (JWeather) Application.getBean("jWeather");
            for (int i = 0; i < 100 && weather.getForecast() == null; i++) {
                Thread.sleep(100);
            }
            assertEquals("+12", weather.getTemperature(0, true));
            final BufferedImage image = new BufferedImage(weather.getWidth(), weather.getHeight(), BufferedImage.TYPE_INT_ARGB);
            // setForecast rebuilds the picture on the Swing thread after the field is set
            DesktopFixture.edt(new Runnable() {
                public void run() {
                    weather.getContentPane().getComponent(1).paint(image.getGraphics());
                }
            });
            assertTrue("drawn with the town's name", (image.getRGB(100, 80) >>> 24) != 0);
        } finally {
            stub.stop();
            System.setProperty("4geo.geoserver", server);
        }
    }
}
