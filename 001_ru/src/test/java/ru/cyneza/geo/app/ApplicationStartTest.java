package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Component;

import javax.swing.JTabbedPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.carcase.tabbedpane.JAddTab;
import ru.cyneza.geo.render.MapInstruments;

/**
 * Starts the desktop program on the assembled sample town (needs a display: run under xvfb-run):
 * its window shows the map panel with the map, tools and search wired, and takes real input once
 * started.
 */
public class ApplicationStartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void mainWindowTakesInputOnceStarted() throws Exception {
		assertEquals(0, DesktopFixture.fork(ApplicationStartTest.class, folder.getRoot()));
	}

	public static void main(String[] args) throws Exception {
		DesktopFixture.start();
		JGeoApp app = (JGeoApp) Application.getBean("jGeoApp");
		JMapPanel mapPanel = (JMapPanel) Application.getBean("jMapPanel");
		Component window = app.getGeoApplicationContainer().getComponent();
		check(window.isShowing() && window.isEnabled(), "main window shown and enabled once started");
		check(Application.getBean("map") == mapPanel.getJMap(), "map in the map panel");
		check(Application.getBean("searchComponent") == mapPanel.getSearchWidget(), "search in the map panel");
		check(Application.getBean("rulerInstrument") == ((MapInstruments) Application.getBean("mapInstruments")).getRuler(), "ruler");

		JTabbedPane tabs = app.getTabbedPane();
		int count = tabs.getTabCount();
		DesktopFixture.click(DesktopFixture.find(DesktopFixture.find(tabs, JAddTab.class, null), JImageButton.class, null));
		check(tabs.getTabCount() == count + 1, "a click on the new tab button opens a tab");
		System.exit(0);
	}
}
