/*
 * Drives the running desktop application in a separate JVM: the JUnit test forks main and expects
 * the process to end with 0. main searches, prints the found organizations through the search
 * panel's print button and its "Все" item, then reads the HTML page written to the work directory.
 * It then switches to the first tab, opens the print preview through the map panel's printer
 * button and the "Печать фрагмента карты" label, and counts building-coloured pixels on screen.
 * Last, it renders the preview's Printable onto an image, saves it as a PNG and counts again.
 * findBy locates the buttons and labels, and houses counts the pixels.
 */
package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;
import static ru.cyneza.geo.app.DesktopFixture.click;
import static ru.cyneza.geo.app.DesktopFixture.find;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.apache.commons.io.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.gui.JGeoApp;
import ru.cyneza.geo.gui.components.browser.Directory;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.carcase.print.IPrintImage;
import ru.cyneza.geo.gui.carcase.print.JPrintingPreview;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.render.JMap;

/**
 * On the assembled sample town: the found organizations printed through the search panel's
 * print menu give a page with their names and addresses; the map tool's printer button and the map fragment variant
 * open the print preview, which shows the town's buildings; the preview's page, printed onto an
 * image file, holds them too. Needs a display (xvfb-run).
 */
public class PrintJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void favouritesAndMapArePrinted() throws Exception {
		assertEquals(0, DesktopFixture.fork(PrintJobTest.class, folder.getRoot()));
	}

	public static void main(String[] args) throws Exception {
		DesktopFixture.start();
		final Style style = (Style) Application.getBean("style");
		SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
		click(search.getSearchPanel().getSearchField());
		DesktopFixture.type("123456");
		DesktopFixture.keys(KeyEvent.VK_ENTER);
		// Polls for at most 100 × 100 ms = 10 s until exactly one card is listed. The loop does
		// not fail on timeout; the checks further on do.
		for (int i = 0; i < 100 && search.getResult().getCardCount() != 1; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(2000);
		// The search panel's print button is told apart by its tooltip alone.
		click(findBy(search.getSearchPanel(), new Found() {
			boolean is(Component c) {
				return c instanceof JImageButton && "Печать".equals(((JImageButton) c).getToolTipText());
			}
		}));
		// The menu opened by the print button may live in any window, so each window is searched
		// and the first showing "Все" item is clicked.
		for (Window w : Window.getWindows()) {
			JMenuItem all = find(w, JMenuItem.class, "Все");
			if (all != null && all.isShowing()) {
				click(all);
				break;
			}
		}
		File favourites = new File(Directory.getWorkDir(), "organizationContentsFavorites.html");
		// Waits up to 10 s for the page to appear before reading it as UTF-8.
		for (int i = 0; i < 100 && !favourites.exists(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		String page = FileUtils.readFileToString(favourites, "UTF-8");
		check(page.contains("Аптека Здоровье") && page.contains("Ленина"), "favourites page");

		JGeoApp app = (JGeoApp) Application.getBean("jGeoApp");
		Container window = (Container) app.getGeoApplicationContainer().getComponent();
		click(app.getTabbedPane().getTabComponentAt(0));
		Thread.sleep(1000);
		click(findBy((JMapPanel) Application.getBean("jMapPanel"), new Found() {
			boolean is(Component c) {
				// Compares the icon by identity with the style's printer icon instance, not by its
				// pixels.
				return c instanceof JImageButton && ((JImageButton) c).getIcon() == style.getIconPrinter();
			}
		}));
		Thread.sleep(1000);
		click(findBy(window, new Found() {
			boolean is(Component c) {
				// String.valueOf turns a null label text into "null", so contains never throws
				// here.
				return c instanceof JLabel && c.isShowing() && String.valueOf(((JLabel) c).getText()).contains("Печать фрагмента карты");
			}
		}));
		JPrintingPreview preview = null;
		// The preview is looked up again on each pass, for up to 50 × 200 ms = 10 s, because it
		// appears after the click.
		for (int i = 0; i < 50 && (preview == null || !preview.isShowing()); i++) {
			Thread.sleep(200);
			preview = find(window, JPrintingPreview.class, null);
		}
		check(preview != null && preview.isShowing(), "print preview shown");
		Thread.sleep(2000);
		JMap map = (JMap) Application.getBean("map");
		Point at = map.getLocationOnScreen();
		// Captures the screen area under the map component, where the preview is drawn, and wants
		// more than 50 building pixels there.
		check(houses(new Robot().createScreenCapture(new Rectangle(at.x, at.y, map.getWidth(), map.getHeight()))) > 50, "houses in the preview");

		// The preview's print source is a private field, so it is read by reflection and cast to
		// IPrintImage.
		Field field = JPrintingPreview.class.getDeclaredField("print");
		field.setAccessible(true);
		final Printable print = ((IPrintImage) field.get(preview)).getPrintable();
		final PageFormat format = PrinterJob.getPrinterJob().defaultPage();
		final BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Page 0 is painted on the event thread; checked exceptions are rethrown unchecked so the
		// failure surfaces.
		DesktopFixture.edt(new Runnable() {
			public void run() {
				try {
					Graphics2D g = image.createGraphics();
					check(print.print(g, format, 0) == Printable.PAGE_EXISTS, "one page");
					g.dispose();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// The count is taken from the PNG read back from disk, so the written file itself must
		// hold the buildings.
		File file = new File("map.png");
		ImageIO.write(image, "png", file);
		check(houses(ImageIO.read(file)) > 1000, "houses on the printed map");
		System.exit(0);
	}

	/** Pixels in the colour of the town's buildings. */
	private static int houses(BufferedImage image) {
		int houses = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				int rgb = image.getRGB(x, y);
				// Splits packed RGB. For example, (214, 200, 180) counts: 214 > 200, 200 > 190,
				// and 180 lies between 160 and 200.
				int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
				houses += r > 200 && g > 190 && b > 160 && b < 200 ? 1 : 0;
			}
		}
		return houses;
	}

	private abstract static class Found {
		abstract boolean is(Component c);
	}

	/**
	 * Depth-first, in child order, returning the first match or null. The container passed in is
	 * never tested itself, only its descendants.
	 */
	private static Component findBy(Container container, Found found) {
		for (Component component : container.getComponents()) {
			if (found.is(component)) {
				return component;
			}
			if (component instanceof Container) {
				Component inner = findBy((Container) component, found);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}
}
