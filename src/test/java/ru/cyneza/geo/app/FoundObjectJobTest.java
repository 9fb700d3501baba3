package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vividsolutions.jts.geom.Coordinate;

import ru.cyneza.geo.app.command.ShowOrganizationEstateInfoPopUp;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.components.infocard.JInfoCard;
import ru.cyneza.geo.gui.components.infocard.component.JThumbnailComponent;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.managers.selection.SelectionManager;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.geom.IconPoint;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;

/**
 * On the assembled town with real input: a click on a building selects it with its info card and
 * its photos from the server (stand-in);
 * a found organization's house gets a marker, drawn on the map;
 * the organization's pop-up card shows on the map. Needs a display (xvfb-run).
 */
public class FoundObjectJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void foundOrganizationIsShownOnMap() throws Exception {
		// An absolute path, because the child's working folder is main/.
		assertEquals(0, DesktopFixture.fork(FoundObjectJobTest.class, folder.getRoot(), new File("stubs/serverstub-data").getAbsolutePath()));
	}

	public static void main(String[] args) throws Exception {
		// The server starts before the program so 4geo.geoserver already points at it.
		DesktopFixture.startServer(new File(args[0]));
		DesktopFixture.start();
		final SelectionManager selection = (SelectionManager) Application.getBean("selectionManager");
		JMap map = (JMap) Application.getBean("map");

		// a click on building 3 (Ленина 3) selects it with its info card
		Point house = map.mapToScreen(new MapPoint(7291625, 7760520));
		// The wheel changes the view, so the house's screen point is computed again after it.
		DesktopFixture.wheel(map, house.x, house.y, -1);
		house = map.mapToScreen(new MapPoint(7291615, 7760510));
		DesktopFixture.click(map, house.x, house.y);
		Thread.sleep(1500);
		check(selection.isSelected(), "house selected by a click");
		check(infoCard(map), "info card on the map");
		// its photos (the server's photos/910031), the first one's thumbnail loaded in the card
		JThumbnailComponent thumbnail = DesktopFixture.find(map, JThumbnailComponent.class, null);
		check(thumbnail != null && thumbnail.isShowing(), "photo place in the card");
		// Polls up to about 10 s for the photo data from the server.
		for (int i = 0; i < 100 && thumbnail.getImagesMetaData() == null; i++) {
			Thread.sleep(100);
		}
		check(thumbnail.getImagesMetaData() != null && thumbnail.getImagesMetaData().getThumbnail() != null
				&& thumbnail.getImagesMetaData().getPhotoCount() == 2, "the building's two photos");

		// an icon without a label gets no card; the next click's withdraw lets it go all the same
		final IconPoint icon = new IconPoint(GisUtils.getGeometryFactory().createPoint(new Coordinate(7291615, 7760510)),
				((Style) Application.getBean("style")).getImageProvider());
		// The whole sequence runs on the event thread between begin and commit.
		DesktopFixture.edt(new Runnable() {
			public void run() {
				selection.begin();
				selection.withdrawAll();
				selection.selectAndShowInfo(icon, new MapPoint(7291615, 7760510), false);
				selection.withdrawAll();
				selection.commit();
			}
		});
		check(!selection.isSelected(), "icon without a card let go");

		// the found organization's house gets a marker, drawn on the map
		final SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
		DesktopFixture.click(search.getSearchPanel().getSearchField());
		DesktopFixture.type("Аптека");
		DesktopFixture.keys(KeyEvent.VK_ENTER);
		// Waits up to about 10 s for exactly one card.
		for (int i = 0; i < 100 && search.getResult().getCardCount() != 1; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(1000);
		check(search.getResult().getCardCount() == 1 && search.getResult().getCard(0).isOpen(), "the only card opens");
		final Organization pharmacy = search.getResult().getCard(0).getOrganization();
		Point one = map.mapToScreen(new MapPoint(7291520, 7760515));
		Point marker = null;
		// Scans one column upward from 5 px below the house to 59 px above it; the first pixel
		// where a marked geometry is found is the marker.
		for (int y = one.y + 5; y > one.y - 60 && marker == null; y--) {
			marker = map.getMarkerManager().findMarkedGeometry(new Point(one.x, y)) != null ? new Point(one.x, y) : null;
		}
		check(marker != null, "marker set on the pharmacy's house");
		BufferedImage shot = ApplicationStartTest.shot(map);
		// The marker's pixel must differ both from the fixed colour and from the corner pixel (5,
		// 5).
		check(shot.getRGB(marker.x, marker.y) != new Color(214, 200, 180).getRGB() && shot.getRGB(marker.x, marker.y) != shot.getRGB(5, 5),
				"marker drawn");

		// The pop-up is asked for at the fixed map point (200, 200).
		new ShowOrganizationEstateInfoPopUp().execute(new ShowOrganizationEstateInfoPopUp.InfoDescriptor(pharmacy, new Point(200, 200)));
		Thread.sleep(500);
		check(((JMapPanel) Application.getBean("jMapPanel")).getOrganizationInfoPopUpCard().isShowing(), "pop-up card");
		System.exit(0);
	}

	private static boolean infoCard(JMap map) {
		for (Component component : map.getComponents()) {
			if (component instanceof JInfoCard && component.isVisible()) {
				return true;
			}
		}
		return false;
	}
}
