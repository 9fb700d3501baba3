package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.event.KeyEvent;

import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.gui.JAutoCompleter;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.managers.selection.SelectionManager;

/**
 * On the assembled town with real keys: typing part of a name completes it, Enter lists the
 * cards; a street and a house are found and selected on the map; an empty Enter starts nothing;
 * history and favourites outlive a restart. Needs a display (xvfb-run).
 */
public class SearchJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void searchesAndKeepsHistoryAndFavourites() throws Exception {
		// Both runs share one folder, so the restart run sees what the first one stored.
		assertEquals(0, DesktopFixture.fork(SearchJobTest.class, folder.getRoot(), "first"));
		assertEquals(0, DesktopFixture.fork(SearchJobTest.class, folder.getRoot(), "restart"));
	}

	public static void main(String[] args) throws Exception {
		DesktopFixture.start();
		SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
		if (args[0].equals("first")) {
			JAutoCompleter field = search.getSearchPanel().getSearchField();
			DesktopFixture.click(field);
			DesktopFixture.type("Апт");
			// Waits up to 10 s for the completion list to fill.
			for (int i = 0; i < 100 && field.getElementCount() == 0; i++) {
				Thread.sleep(100);
			}
			check(field.getElementCount() > 0, "completion");
			search(field, "Аптека", search, 1);
			check(search.getResult().getCard(0).getTitle().equals("Аптека Здоровье"), "the pharmacy");
			// Added through the card actions; the restart run expects exactly this one favourite.
			search.getCardActions().addToFavorite(search.getResult().getCard(0).getOrganization());

			SelectionManager selection = (SelectionManager) Application.getBean("selectionManager");
			// "Мира" alone gives no cards, but must still select the street on the map.
			search(field, "Мира", search, 0);
			check(selection.isSelected(), "street selected");
			search(field, "Мира 10", search, 1);
			check(search.getResult().getCard(0).getTitle().equals("Кафе Уют"), "house");
			String address = "";
			for (JLabel link : DesktopFixture.all(search.getResult().getCard(0), JLabel.class)) {
				address += link.getText();
			}
			// the sample town is the package's own: no town after the address
			check(address.contains("ул. Мира") && !address.contains("Новоград"), "the card's address: " + address);
			// An empty Enter must leave the single card of "Мира 10" in place.
			search(field, "", search, 1);
		} else {
			// The first run pressed Enter on four queries, the empty one among them.
			check(search.getHistoryManager().getListItems().size() == 3, "history");
			check(search.getWorker().getFavoritesCount() == 1, "favourites");
		}
		System.exit(0);
	}

	/** Types the query over the field's text with real keys, presses Enter and waits for the cards. */
	private static void search(JAutoCompleter field, String query, SearchComponent search, int cards) throws Exception {
		DesktopFixture.click(field);
		DesktopFixture.keys(KeyEvent.VK_CONTROL, KeyEvent.VK_A);
		DesktopFixture.keys(KeyEvent.VK_DELETE);
		DesktopFixture.type(query);
		DesktopFixture.keys(KeyEvent.VK_ENTER);
		// The fixed wait comes first: when the previous query left the same count, the poll would
		// end at once on stale cards.
		Thread.sleep(1500);
		for (int i = 0; i < 100 && search.getResult().getCardCount() != cards; i++) {
			Thread.sleep(100);
		}
		check(search.getResult().getCardCount() == cards, "\"" + query + "\": " + cards + " cards");
	}
}
