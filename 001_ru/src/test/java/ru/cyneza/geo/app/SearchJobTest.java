package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.event.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.gui.JAutoCompleter;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.managers.selection.SelectionManager;

/**
 * D3: typing part of a name completes it, Enter lists the cards; a street and a house are found
 * and selected on the map; an empty Enter starts nothing; history and favourites outlive a
 * restart. Needs a display (xvfb-run).
 */
public class SearchJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void searchesAndKeepsHistoryAndFavourites() throws Exception {
		assertEquals(0, DesktopFixture.fork(SearchJobTest.class, folder.getRoot(), "first"));
		assertEquals(0, DesktopFixture.fork(SearchJobTest.class, folder.getRoot(), "restart"));
	}

	public static void main(String[] args) throws Exception {
		if (args[0].equals("first")) {
			DesktopFixture.createTown();
		}
		DesktopFixture.start();
		SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
		if (args[0].equals("first")) {
			JAutoCompleter field = search.getSearchPanel().getSearchField();
			type(field, "Апт", false);
			for (int i = 0; i < 100 && field.getElementCount() != 2; i++) {
				Thread.sleep(100);
			}
			check(field.getElementCount() == 2, "completion");
			type(field, "Аптека", true);
			waitFor(search, 2);
			search.getCardActions().addToFavorite(search.getResult().getCard(0).getOrganization());

			SelectionManager selection = (SelectionManager) Application.getBean("selectionManager");
			type(field, "Ленина", true);
			waitFor(search, 0);
			check(selection.isSelected(), "street selected");
			type(field, "Садовая 10", true);
			waitFor(search, 1);
			check(search.getResult().getCard(0).getTitle().equals("Аптека Здоровье"), "house");
			type(field, "", true);
			Thread.sleep(500);
			check(search.getResult().getCardCount() == 1, "empty query starts no search");
		} else {
			check(search.getHistoryManager().getListItems().size() == 3, "history");
			check(search.getWorker().getFavoritesCount() == 1, "favourites");
		}
		System.exit(0);
	}

	private static void type(final JAutoCompleter field, final String text, final boolean enter) throws Exception {
		DesktopFixture.edt(new Runnable() {
			public void run() {
				field.setText(text);
				if (enter) {
					field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
				}
			}
		});
	}

	private static void waitFor(SearchComponent search, int cards) throws Exception {
		Thread.sleep(1500);
		for (int i = 0; i < 100 && search.getResult().getCardCount() != cards; i++) {
			Thread.sleep(100);
		}
		check(search.getResult().getCardCount() == cards, cards + " cards");
	}
}
