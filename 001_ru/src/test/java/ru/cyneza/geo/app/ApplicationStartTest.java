package ru.cyneza.geo.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import org.junit.Test;

import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.render.MapInstruments;

/**
 * Starts the desktop program as main() does (needs a display: run under xvfb-run) and checks
 * that its window shows the map panel with the map, tools and search wired.
 */
public class ApplicationStartTest {

	@Test(timeout = 180000)
	public void mainWindowShowsWithItsBeans() throws Exception {
		if (!Application.isApplicationStarted()) {
			Application.main(new String[0]);
		}
		assertTrue(Application.isApplicationStarted());

		JGeoApp app = (JGeoApp) Application.getBean("jGeoApp");
		JMapPanel mapPanel = (JMapPanel) Application.getBean("jMapPanel");
		Component window = app.getGeoApplicationContainer().getComponent();
		// Run4Geo adds the map panel to the window on its own thread.
		while (mapPanel.getParent() != app.getContentPane()) {
			Thread.sleep(100);
		}
		assertTrue(window.isShowing());
		assertSame(Application.getBean("map"), mapPanel.getJMap());
		assertSame(Application.getBean("searchComponent"), mapPanel.getSearchWidget());
		assertSame(Application.getBean("rulerInstrument"),
				((MapInstruments) Application.getBean("mapInstruments")).getRuler());
	}
}
