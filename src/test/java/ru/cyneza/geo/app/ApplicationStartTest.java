/*
 * Runs the desktop program in a separate JVM and checks its main window through real input. The
 * test method forks this class's main and expects exit code 0. Main ends the forked JVM through
 * check at the first failed condition, or with System.exit(0) after all checks pass. Screen
 * captures taken before and after input are compared at map points converted to screen points.
 */
package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.swing.JTabbedPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.carcase.tabbedpane.JAddTab;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.MapInstruments;
import ru.cyneza.geo.utils.MapPoint;

import com.vividsolutions.jts.geom.Envelope;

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
		// The timeout also covers assembling the town on the first fork in this JVM and starting
		// the program in the child JVM.
		assertEquals(0, DesktopFixture.fork(ApplicationStartTest.class, folder.getRoot()));
	}

	public static void main(String[] args) throws Exception {
		DesktopFixture.start();
		JGeoApp app = (JGeoApp) Application.getBean("jGeoApp");
		JMapPanel mapPanel = (JMapPanel) Application.getBean("jMapPanel");
		Component window = app.getGeoApplicationContainer().getComponent();
		check(window.isShowing() && window.isEnabled(), "main window shown and enabled once started");
		// Identity comparisons: the beans from the application context must be the very objects
		// that the panel uses.
		check(Application.getBean("map") == mapPanel.getJMap(), "map in the map panel");
		check(Application.getBean("searchComponent") == mapPanel.getSearchWidget(), "search in the map panel");
		check(Application.getBean("rulerInstrument") == ((MapInstruments) Application.getBean("mapInstruments")).getRuler(), "ruler");

		// The town's streets and buildings drawn with their labels; wheel zooms, a drag pans
		JMap map = mapPanel.getJMap();
		Envelope before = new Envelope(map.getEnvelope());
		Point house = map.mapToScreen(new MapPoint(7291625, 7760520));
		// Two notches of -2 turn the wheel away from the user at the house's screen point; the
		// check expects a narrower envelope, that is, a zoom in.
		DesktopFixture.wheel(map, house.x, house.y, -2);
		check(map.getEnvelope().getWidth() < before.getWidth(), "the wheel zooms in");
		Envelope zoomed = new Envelope(map.getEnvelope());
		DesktopFixture.drag(map, 150, 300, 250, 200);
		// Dragging right and up on screen must lower both the minimum x and the minimum y of the
		// envelope.
		check(map.getEnvelope().getMinX() < zoomed.getMinX() && map.getEnvelope().getMinY() < zoomed.getMinY(), "a drag pans");
		// Gives the map time to repaint after the pan before the capture.
		Thread.sleep(1000);
		BufferedImage shot = shot(map);
		Point one = map.mapToScreen(new MapPoint(7291505, 7760505));
		Point three = map.mapToScreen(new MapPoint(7291625, 7760520));
		Point lenina = map.mapToScreen(new MapPoint(7291570, 7760480));
		// Building 3 is sampled 15 pixels to the right of its point, outside the 16 by 16 square
		// around that point where label pixels are counted below.
		check(shot.getRGB(one.x, one.y) == new Color(214, 200, 180).getRGB() && shot.getRGB(three.x + 15, three.y) == new Color(214, 200, 180).getRGB(),
				"buildings 1 and 3 drawn in their colour");
		check(shot.getRGB(lenina.x, lenina.y) == new Color(120, 120, 120).getRGB(), "street Ленина drawn");
		int label = 0;
		for (int x = three.x - 8; x < three.x + 8; x++) {
			for (int y = three.y - 8; y < three.y + 8; y++) {
				Color c = new Color(shot.getRGB(x, y));
				// A pixel counts as label when its red, green and blue sum to less than 200; more
				// than 5 such pixels in the square pass the check.
				label += c.getRed() + c.getGreen() + c.getBlue() < 200 ? 1 : 0;
			}
		}
		check(label > 5, "building 3 labelled");

		// pseudo-3D buildings switched on with a click on the map's 3D tool: walls drawn beside the plan
		DesktopFixture.click(mapPanel.getDefaultTools().getButtonPseudo3D());
		Thread.sleep(1500);
		BufferedImage walls = shot(map);
		int changed = 0;
		for (int x = one.x - 40; x < three.x + 40; x++) {
			for (int y = Math.min(one.y, three.y) - 40; y < Math.max(one.y, three.y) + 40; y++) {
				// Counts the pixels that differ between the two captures in a box reaching 40
				// pixels beyond both buildings' points, skipping coordinates outside the image.
				changed += x >= 0 && y >= 0 && x < walls.getWidth() && y < walls.getHeight() && walls.getRGB(x, y) != shot.getRGB(x, y) ? 1 : 0;
			}
		}
		check(changed > 50, "pseudo-3D buildings drawn: " + changed);

		JTabbedPane tabs = app.getTabbedPane();
		int count = tabs.getTabCount();
		// The new tab button is the first JImageButton inside the first JAddTab of the tab pane.
		DesktopFixture.click(DesktopFixture.find(DesktopFixture.find(tabs, JAddTab.class, null), JImageButton.class, null));
		check(tabs.getTabCount() == count + 1, "a click on the new tab button opens a tab");
		// Ends the forked JVM with 0, the success code that the test method checks.
		System.exit(0);
	}

	/** The map as painted on the screen. */
	static BufferedImage shot(JMap map) throws Exception {
		// Robot captures the screen area, so the pixels are those actually shown on screen, not an
		// offscreen rendering.
		Point at = map.getLocationOnScreen();
		return new Robot().createScreenCapture(new Rectangle(at.x, at.y, map.getWidth(), map.getHeight()));
	}
}
