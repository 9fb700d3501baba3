package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Component;
import java.awt.Point;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.command.ShowOrganizationEstateInfoPopUp;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.components.infocard.JInfoCard;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.search.SearchStrategyFactoryDesktop;
import ru.cyneza.geo.managers.selection.SelectionManager;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.render.JMap;

/**
 * D4: the address of a found organization's card selects its house on the map with an info card;
 * the organization's pop-up card shows on the map. Needs a display (xvfb-run).
 */
public class FoundObjectJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void foundOrganizationIsShownOnMap() throws Exception {
		assertEquals(0, DesktopFixture.fork(FoundObjectJobTest.class, folder.getRoot()));
	}

	public static void main(String[] args) throws Exception {
		DesktopFixture.createTown();
		DesktopFixture.start();
		final SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
		search.getWorker().newSearch(SearchStrategyFactoryDesktop.createStandartSearchStrategy("Пекарня"));
		for (int i = 0; i < 100 && search.getResult().getCardCount() != 1; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		final Organization bakery = search.getResult().getCard(0).getOrganization();
		check(search.getResult().getCard(0).isOpen(), "the only card opens");

		final SelectionManager selection = (SelectionManager) Application.getBean("selectionManager");
		DesktopFixture.edt(new Runnable() {
			public void run() {
				selection.withdrawAll();
				search.getCardActions().toAddress(bakery);
			}
		});
		Thread.sleep(1500);
		check(selection.isSelected(), "house selected");
		JMap map = (JMap) Application.getBean("map");
		boolean infoCard = false;
		for (Component component : map.getComponents()) {
			infoCard |= component instanceof JInfoCard && component.isVisible();
		}
		check(infoCard, "info card on the map");

		new ShowOrganizationEstateInfoPopUp().execute(new ShowOrganizationEstateInfoPopUp.InfoDescriptor(bakery, new Point(400, 300)));
		Thread.sleep(500);
		check(((JMapPanel) Application.getBean("jMapPanel")).getOrganizationInfoPopUpCard().isShowing(), "pop-up card");
		System.exit(0);
	}
}
