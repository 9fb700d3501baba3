/*
 * Runs in a forked process, like the vote test: main starts the server on the folder passed as
 * args[0], starts the program and activates the weather plugin. It waits for the forecast, checks
 * its first temperature and the private townName field, then paints the forecast picture into an
 * image and checks one pixel.
 */
package ru.cyneza.geo.gui.components.widget.weather;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.gui.components.external.RunnablePlugin;
import ru.cyneza.geo.managers.PluginManager;

/**
 * The weather widget of the program started on the assembled sample town (xvfb-run) shows the
 * stand-in server's forecast for the package's town, Новоград 910010
 * (stubs/serverstub-data/weather.properties), under the town's name.
 */
public class WeatherWidgetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 300000)
    public void widgetShowsTheTownsForecast() throws Exception {
        assertEquals(0, DesktopFixture.fork(WeatherWidgetTest.class, folder.getRoot(), new File("stubs/serverstub-data").getAbsolutePath()));
    }

    public static void main(String[] args) throws Exception {
        DesktopFixture.startServer(new File(args[0]));
        DesktopFixture.start();
        for (RunnablePlugin plugin : PluginManager.getInstance().getPlugins()) {
            if (plugin instanceof WeatherPlugin) {
                plugin.activate();
            }
        }
        final JWeather weather = (JWeather) Application.getBean("jWeather");
        // Waits up to 100 × 100 ms for the forecast to arrive.
        for (int i = 0; i < 100 && weather.getForecast() == null; i++) {
            Thread.sleep(100);
        }
        check("+15".equals(weather.getTemperature(0, true)), "the town's forecast: " + weather.getTemperature(0, true));
        // townName is read through its private field.
        check("Новоград".equals(DesktopFixture.field(weather, "townName")), "the town's name");
        // A TYPE_INT_ARGB image starts fully transparent, so any alpha later found in it came from
        // the paint call.
        final BufferedImage image = new BufferedImage(weather.getWidth(), weather.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // setForecast rebuilds the picture on the Swing thread after the field is set
        DesktopFixture.edt(new Runnable() {
            public void run() {
                // Component 1 of the content pane is painted by itself into the image's graphics.
                weather.getContentPane().getComponent(1).paint(image.getGraphics());
            }
        });
        // Shifting right by 24 leaves the alpha byte of the pixel at 100,80; the window must be at
        // least 101 × 81 for that pixel to exist.
        check((image.getRGB(100, 80) >>> 24) != 0, "drawn with the town's name");
        System.exit(0);
    }
}
