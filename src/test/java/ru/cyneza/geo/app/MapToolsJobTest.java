package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;
import static ru.cyneza.geo.app.DesktopFixture.find;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.gui.JAutoCompleter;
import ru.cyneza.geo.gui.JZoomerTool;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.tools.DefaultTools;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.utils.MapPoint;

/**
 * On the assembled town with real clicks: with the radius tool on, a search finds only the
 * organizations whose house lies within the circle; the ruler writes the length of a measured
 * segment on the map; the zoomer enlarges it. Needs a display (xvfb-run).
 */
public class MapToolsJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void radiusSearchAndRuler() throws Exception {
		assertEquals(0, DesktopFixture.fork(MapToolsJobTest.class, folder.getRoot()));
	}

	public static void main(String[] args) throws Exception {
		DesktopFixture.start();
		JMap map = (JMap) Application.getBean("map");
		JMapPanel panel = (JMapPanel) Application.getBean("jMapPanel");

		// a zoomer as the map panel makes it has its slider in the middle of its bar
		JZoomerTool zoomer = new JZoomerTool(map.getZoomStrategy(), (Style) Application.getBean("style"));
		Component slider = zoomer.getComponent(2);
		check(slider.getX() == (zoomer.getWidth() - slider.getWidth()) / 2, "the zoomer's slider centred");

		// radius search: a circle around building 1 holds the pharmacy, not the cafe of building 10
		check(tool(panel, "buttonRadar").getHeight() >= 16, "a tool button of a visible size");
		DesktopFixture.click(tool(panel, "buttonRadar"));
		Point center = map.mapToScreen(new MapPoint(7291520, 7760515));
		DesktopFixture.click(map, center.x, center.y);
		DesktopFixture.click(map, center.x, center.y - 40);
		SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
		check(search(search, "Аптека") == 1 && search.getResult().getCard(0).getTitle().equals("Аптека Здоровье"), "the pharmacy in the circle");
		check(search(search, "Кафе") == 0, "the cafe outside the circle");

		// ruler: two clicks on the map write the length between them
		DesktopFixture.click(tool(panel, "buttonRule"));
		Point from = new Point(60, 200);
		Point to = new Point(360, 200);
		int before = dark(map, from, to);
		DesktopFixture.click(map, from.x, from.y);
		DesktopFixture.click(map, to.x, to.y);
		Thread.sleep(500);
		check(dark(map, from, to) > before + 20, "length written");
		DesktopFixture.click(tool(panel, "buttonRule"));

		// the zoomer's zoom-in button enlarges the map
		double width = map.getEnvelope().getWidth();
		DesktopFixture.click(find(panel, JZoomerTool.class, null).getComponent(0));
		Thread.sleep(500);
		check(map.getEnvelope().getWidth() < width, "zoomed in");
		System.exit(0);
	}

	private static Component tool(JMapPanel panel, String name) throws Exception {
		Field field = DefaultTools.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Component) field.get(panel.getDefaultTools());
	}

	private static int search(SearchComponent search, String query) throws Exception {
		JAutoCompleter field = search.getSearchPanel().getSearchField();
		DesktopFixture.click(field);
		DesktopFixture.keys(KeyEvent.VK_CONTROL, KeyEvent.VK_A);
		DesktopFixture.keys(KeyEvent.VK_DELETE);
		DesktopFixture.type(query);
		DesktopFixture.keys(KeyEvent.VK_ENTER);
		Thread.sleep(3000);
		return search.getResult().getCardCount();
	}

	/** Dark pixels on the screen in the band above the segment, where the ruler writes its length. */
	private static int dark(JMap map, Point from, Point to) throws Exception {
		Point at = map.getLocationOnScreen();
		BufferedImage image = new Robot().createScreenCapture(new Rectangle(at.x + from.x, at.y + from.y - 20, to.x - from.x, 20));
		int count = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				Color c = new Color(image.getRGB(x, y));
				count += c.getRed() + c.getGreen() + c.getBlue() < 200 ? 1 : 0;
			}
		}
		return count;
	}
}
