package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;
import static ru.cyneza.geo.app.DesktopFixture.find;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.gui.JZoomerTool;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.search.SearchStrategyFactoryDesktop;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.utils.MapPoint;

/**
 * D6: with the radius tool on, a search finds only the organizations whose house lies within the
 * circle; the ruler writes the length of a measured segment on the map; the zoomer enlarges it. Needs a display (xvfb-run).
 */
public class MapToolsJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void radiusSearchAndRuler() throws Exception {
		assertEquals(0, DesktopFixture.fork(MapToolsJobTest.class, folder.getRoot()));
	}

	public static void main(String[] args) throws Exception {
		DesktopFixture.createTown();
		DesktopFixture.start();
		JMap map = (JMap) Application.getBean("map");
		map.getMapInstruments().getRadiusSearcher().start();
		click(map, 200, 200, MouseEvent.MOUSE_CLICKED);
		click(map, 200, 20, MouseEvent.MOUSE_MOVED);
		click(map, 200, 20, MouseEvent.MOUSE_CLICKED);
		SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
		search.getWorker().newSearch(SearchStrategyFactoryDesktop.createStandartSearchStrategy("Аптека"));
		Thread.sleep(1500);
		for (int i = 0; i < 100 && search.getResult().getCardCount() != 1; i++) {
			Thread.sleep(100);
		}
		check(search.getResult().getCardCount() == 1 && search.getResult().getCard(0).getTitle().equals("Аптека Здоровье"),
				"only the pharmacy in the circle");
		map.getMapInstruments().getRadiusSearcher().stop();

		Point middle = map.mapToScreen(new MapPoint(400, 300));
		int before = dark(map, middle);
		map.getMapInstruments().getRuler().start();
		click(map, 0, 300, MouseEvent.MOUSE_CLICKED);
		click(map, 800, 300, MouseEvent.MOUSE_CLICKED);
		check(dark(map, middle) > before + 20, "length written");
		map.getMapInstruments().getRuler().stop();

		// the zoomer's zoom-in button enlarges the map
		double width = map.getEnvelope().getWidth();
		final JZoomerTool zoomer = find((JMapPanel) Application.getBean("jMapPanel"), JZoomerTool.class, null);
		DesktopFixture.edt(new Runnable() {
			public void run() {
				java.awt.Component up = zoomer.getComponent(0);
				up.dispatchEvent(new MouseEvent(up, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			}
		});
		check(map.getEnvelope().getWidth() < width, "zoomed in");
		System.exit(0);
	}

	private static void click(final JMap map, double x, double y, final int id) throws Exception {
		final Point point = map.mapToScreen(new MapPoint(x, y));
		DesktopFixture.edt(new Runnable() {
			public void run() {
				map.dispatchEvent(new MouseEvent(map, id, System.currentTimeMillis(), 0, point.x, point.y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** Dark pixels of the painted map in the label's box right above the point. */
	private static int dark(final JMap map, Point at) throws Exception {
		final BufferedImage image = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_RGB);
		DesktopFixture.edt(new Runnable() {
			public void run() {
				Graphics2D g = image.createGraphics();
				map.paint(g);
				g.dispose();
			}
		});
		int count = 0;
		for (int x = at.x; x < at.x + 80; x++) {
			for (int y = at.y - 14; y < at.y; y++) {
				Color c = new Color(image.getRGB(x, y));
				count += c.getRed() + c.getGreen() + c.getBlue() < 200 ? 1 : 0;
			}
		}
		return count;
	}
}
