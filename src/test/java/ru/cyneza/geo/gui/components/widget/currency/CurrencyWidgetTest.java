/*
 * Runs inside the test's own JVM: it starts the program only if needed, starts the server on
 * stubs/serverstub-data and activates the currency plugin, then waits for the widget's list. It
 * also activates the weather widget, closes both widgets through their context menus, and checks
 * that a task scheduled on GUITimer still runs. The finally block stops the server and puts back
 * the saved 4geo.geoserver value.
 */
package ru.cyneza.geo.gui.components.widget.currency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.gui.carcase.GUITimer;
import ru.cyneza.geo.gui.components.external.RunnablePlugin;
import ru.cyneza.geo.gui.components.widget.weather.WeatherPlugin;
import ru.cyneza.geo.managers.PluginManager;
import ru.cyneza.serverstub.ServerStub;

/**
 * The currency widget of the running program (xvfb-run) is filled from the stand-in server's
 * rates (stubs/serverstub-data/banks.csv).
 */
public class CurrencyWidgetTest {

    @Test(timeout = 180000)
    public void widgetShowsTheBanksRates() throws Exception {
        if (!Application.isApplicationStarted()) {
            Application.main(new String[0]);
        }
        // Read before startServer so the finally block can restore it for later tests in the same
        // JVM.
        String server = System.getProperty("4geo.geoserver");
        ServerStub stub = DesktopFixture.startServer(new File("stubs/serverstub-data"));
        try {
            for (RunnablePlugin plugin : PluginManager.getInstance().getPlugins()) {
                if (plugin instanceof CurrencyPlugin) {
                    plugin.activate();
                }
            }
            JCurrency currency = (JCurrency) Application.getBean("jCurrency");
            JList list = DesktopFixture.find(currency.getContentPane(), JList.class, null);
            // Waits up to 100 × 100 ms for the first rate row.
            for (int i = 0; i < 100 && list.getModel().getSize() == 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(1, list.getModel().getSize());
            String second = ((JLabel) list.getModel().getElementAt(0)).getText();
            // String.format uses the JVM's default locale, so 89.80f becomes "89.80" or "89,80"
            // depending on that locale.
            assertTrue(second, second.contains(String.format("%.2f / %.2f", 89.80f, 91.90f)));

            // closing the widgets leaves the shared timer running
            final JFrame weather = (JFrame) Application.getBean("jWeather");
            for (RunnablePlugin plugin : PluginManager.getInstance().getPlugins()) {
                if (plugin instanceof WeatherPlugin) {
                    plugin.activate();
                }
            }
            // "Закрыть" in each widget's context menu, opened with the right button
            for (final JFrame widget : new JFrame[] {currency, weather}) {
                // The right click at 10,10 and the menu lookup run together on the Swing thread;
                // element 0 of the selected path is taken as the popup that holds "Закрыть".
                DesktopFixture.edt(new Runnable() {
                    public void run() {
                        widget.dispatchEvent(new MouseEvent(widget, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, 10, 1, true, MouseEvent.BUTTON3));
                        Container menu = (Container) MenuSelectionManager.defaultManager().getSelectedPath()[0];
                        DesktopFixture.find(menu, JMenuItem.class, "Закрыть").doClick();
                    }
                });
            }
            final CountDownLatch ran = new CountDownLatch(1);
            // A zero delay schedules the task at once, so the latch counts down only if the timer
            // thread is still running after both widgets closed.
            GUITimer.getInstance().schedule(new TimerTask() {
                public void run() {
                    ran.countDown();
                }
            }, 0);
            // await returns false if ten seconds pass without the task having run.
            assertTrue("a task on the shared timer runs", ran.await(10, TimeUnit.SECONDS));
        } finally {
            stub.stop();
            System.setProperty("4geo.geoserver", server);
        }
    }
}
