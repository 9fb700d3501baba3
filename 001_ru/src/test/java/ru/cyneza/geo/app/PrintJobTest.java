package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.gui.carcase.print.OrganizationFavoritesPrinter;
import ru.cyneza.geo.gui.carcase.print.WidePrint;
import ru.cyneza.geo.gui.components.browser.Directory;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.search.SearchStrategyFactoryDesktop;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.map.MapContext;

/**
 * D8: the map printed onto a page image shows the houses; the found organizations printed as
 * favourites give a page with their names and addresses. Needs a display (xvfb-run).
 */
public class PrintJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void mapAndFavouritesArePrinted() throws Exception {
		assertEquals(0, DesktopFixture.fork(PrintJobTest.class, folder.getRoot()));
	}

	public static void main(String[] args) throws Exception {
		DesktopFixture.createTown();
		DesktopFixture.start();
		SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
		search.getWorker().newSearch(SearchStrategyFactoryDesktop.createStandartSearchStrategy("Аптека"));
		Thread.sleep(1500);
		for (int i = 0; i < 100 && search.getResult().getCardCount() != 2; i++) {
			Thread.sleep(100);
		}
		new OrganizationFavoritesPrinter(search.getResult().getCards(), search.getDaoManagerFactory());
		String page = FileUtils.readFileToString(new File(Directory.getWorkDir(), "organizationContentsFavorites.html"), "UTF-8");
		check(page.contains("Аптека Здоровье") && page.contains("Аптека Ромашка") && page.contains("Садовая"), "favourites page");

		final Printable print = new WidePrint((MapContext) Application.getBean("mapContext"), (Style) Application.getBean("style")).getPrintable();
		final PageFormat format = PrinterJob.getPrinterJob().defaultPage();
		final BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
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
		File file = new File("map.png");
		ImageIO.write(image, "png", file);
		BufferedImage printed = ImageIO.read(file);
		int houses = 0;
		for (int x = 0; x < printed.getWidth(); x++) {
			for (int y = 0; y < printed.getHeight(); y++) {
				Color c = new Color(printed.getRGB(x, y));
				houses += c.getRed() > 180 && c.getGreen() > 100 && c.getGreen() < 140 && c.getBlue() < 60 ? 1 : 0;
			}
		}
		check(houses > 1000, "houses on the printed map");
		System.exit(0);
	}
}
