package ru.cyneza.geo.managers;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.all;
import static ru.cyneza.geo.app.DesktopFixture.check;
import static ru.cyneza.geo.app.DesktopFixture.field;
import static ru.cyneza.geo.app.DesktopFixture.waitFor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.container.RemoteGeometyContainer;
import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.carcase.treetable.JTreeTable;
import ru.cyneza.geo.gui.components.browser.Directory;
import ru.cyneza.geo.gui.components.favorites.JFavoritesControlPanel;
import ru.cyneza.geo.gui.components.search.JEstateResultPanel;
import ru.cyneza.geo.gui.components.search.JEstateSearchPanel;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.searchresult.cards.JSimpleEstateCard;
import ru.cyneza.geo.gui.components.searchresult.cards.builders.JCardsPanel;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.models.settings.Settings;
import ru.cyneza.geo.render.JMap;

/**
 * In the started program (xvfb-run) against the stand-in server on a copy of
 * stubs/serverstub-data, on the assembled sample town with real input: estates searched by rooms,
 * price and type, the offer's card, favourites and their print; the organization card's additional
 * info shows the organization's bank cards; the server's layer with a remote geometry container is listed in the
 * layer manager's server window, loaded and drawn, its rights set and read back, and the server's
 * messages, polled for its container, shown.
 */
public class OnlineJobsTest {

    /**
     * A new empty folder for each test, passed to DesktopFixture.fork together with the job.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The timeout of 300 000 ms bounds the whole forked run, start-up included.
     */
    @Test(timeout = 300000)
    public void estateSearchShowsTheOffer() throws Exception {
        // The job name "estate" leads main into estate(); args[1] there is this absolute path, so
        // the data is found whatever folder the fork works in.
        assertEquals(0, DesktopFixture.fork(OnlineJobsTest.class, folder.getRoot(), "estate", new File("stubs/serverstub-data").getAbsolutePath()));
    }

    @Test(timeout = 300000)
    public void organizationCardShowsItsBankCards() throws Exception {
        // The "card" job searches for the text 123456, opens the found organization's additional
        // info and checks its bank cards and the opening count the server recorded.
        assertEquals(0, DesktopFixture.fork(OnlineJobsTest.class, folder.getRoot(), "card", new File("stubs/serverstub-data").getAbsolutePath()));
    }

    @Test(timeout = 300000)
    public void remoteLayerIsDrawnWithItsRightsAndMessages() throws Exception {
        // Any other name, here "layer", runs main's last branch: the remote layer, its rights and
        // the server's messages.
        assertEquals(0, DesktopFixture.fork(OnlineJobsTest.class, folder.getRoot(), "layer", new File("stubs/serverstub-data").getAbsolutePath()));
    }

    /** The first showing component of the type (with a text, a button or label showing it) in any window, waited for. */
    private static <T extends Component> T showing(Class<T> type, String text) throws Exception {
        // Up to 50 rounds 200 ms apart, about 10 seconds, over every window in Window.getWindows
        // order; the first component that is of the type, is showing and, when text is not null,
        // has exactly that text wins.
        for (int i = 0; i < 50; i++) {
            for (Window window : Window.getWindows()) {
                for (Component c : all(window, Component.class)) {
                    // With a null text only the type and isShowing count; with a text, a JLabel's
                    // text is compared, and any other component is read as an AbstractButton.
                    if (type.isInstance(c) && c.isShowing() && (text == null || text.equals(c instanceof JLabel
                            ? ((JLabel) c).getText() : ((AbstractButton) c).getText()))) {
                        return type.cast(c);
                    }
                }
            }
            Thread.sleep(200);
        }
        // Giving up throws, naming the type and the text that never appeared.
        throw new IllegalStateException("not shown: " + type.getSimpleName() + " " + text);
    }

    /** Opens the layer manager's server window, "Менеджер слоев" of its "Сервер" menu; returns its list. */
    private static JTreeTable openServerWindow() throws Exception {
        // the menu bar is wider than the layer manager's panel: "Сервер", its last menu, is reached from "Файл" with the left arrow
        DesktopFixture.click(showing(JMenu.class, "Файл"));
        // The left arrow moves from the open first menu to the last one, where the menu item is
        // then clicked by its text.
        DesktopFixture.keys(KeyEvent.VK_LEFT);
        DesktopFixture.click(showing(JMenuItem.class, "Менеджер слоев"));
        // A second for the window to open and fill before its table is looked for.
        Thread.sleep(1000);
        // With a null text this is the first showing tree table in any window, taken as the server
        // window's list.
        return showing(JTreeTable.class, null);
    }

    /**
     * Job entry point in the forked program: args[0] names the job and args[1] is the path of the
     * data to serve.
     */
    public static void main(String[] args) throws Exception {
        // The copy goes to data under the fork's working folder, so whatever the server writes
        // lands there and not in the source data under stubs.
        File data = new File("data").getAbsoluteFile();
        FileUtils.copyDirectory(new File(args[1]), data);
        DesktopFixture.startServer(data);
        DesktopFixture.start();
        if (args[0].equals("estate")) {
            estate();
        } else if (args[0].equals("card")) {
            // The search field is clicked first so that it has the focus when the text and Enter
            // are typed.
            SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
            DesktopFixture.click(search.getSearchPanel().getSearchField());
            DesktopFixture.type("123456");
            DesktopFixture.keys(KeyEvent.VK_ENTER);
            DesktopFixture.click(showing(JLink.class, "Доп. инфо"));
            JCardsPanel cards = showing(JCardsPanel.class, null);
            // The cards panel may show before its cards do: up to 50 waits of 200 ms for exactly
            // two children.
            for (int i = 0; i < 50 && cards.getComponentCount() != 2; i++) {
                Thread.sleep(200);
            }
            // Order counts: the first child's tooltip must be visa and the second mastercard.
            check(cards.getComponentCount() == 2 && "visa".equals(((JLabel) cards.getComponent(0)).getToolTipText())
                    && "mastercard".equals(((JLabel) cards.getComponent(1)).getToolTipText()), "the organization's bank cards shown");
            // opened.csv is read whole and trimmed, so a trailing line break doesn't matter, and
            // it must hold exactly 910050.
            check(FileUtils.readFileToString(new File(data, "opened.csv"), "UTF-8").trim().equals("910050"), "the card's opening counted");
        } else {
            System.setProperty("remotedescriptor.server", new URL(System.getProperty("4geo.geoserver")).getAuthority());
            SettingsManager settingsManager = (SettingsManager) Application.getBean("settingsManager");
            Settings settings = settingsManager.getSettings();
            settings.getPersonalSettings().setLogin("ivan");
            settings.getPersonalSettings().setPassword("secret");
            settingsManager.saveSettings(settings);
            final Style style = (Style) Application.getBean("style");
            final JMapPanel mapPanel = (JMapPanel) Application.getBean("jMapPanel");
            // The bounds are set on the event dispatch thread through DesktopFixture.edt, the
            // thread Swing components are meant to be changed on.
            DesktopFixture.edt(new Runnable() {
                public void run() {
                    // the window made as large as the screen, as a user does to see the whole menu bar
                    SwingUtilities.getWindowAncestor(mapPanel).setBounds(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
                }
            });
            // A second for the resize to lay out before the tool buttons are searched.
            Thread.sleep(1000);
            for (Component c : all(mapPanel, Component.class)) {
                // The icon is compared by identity, so only buttons holding that very icon
                // instance of the style are clicked, each match once.
                if (c instanceof JImageButton && ((JImageButton) c).getIcon() == style.getLayerManagerToolIcon()) {
                    DesktopFixture.click(c);
                }
            }
            Thread.sleep(1000);
            // The rows are the server's layers; row 0 is clicked in the middle of its column 1
            // cell, so a cell at x 200 and 120 wide is clicked at x 260.
            JTreeTable table = openServerWindow();
            check(table.getRowCount() > 0, "server's layers listed");
            Rectangle row = table.getCellRect(0, 1, true);
            DesktopFixture.click(table, row.x + row.width / 2, row.y + row.height / 2);
            // Скачать downloads the selected layer, which must then appear in the layer manager's
            // list of all layers.
            DesktopFixture.click(showing(JButton.class, "Скачать"));
            LayerManager layers = (LayerManager) Application.getBean("layerManager");
            Layer parks = null;
            // Up to 50 rounds of 200 ms; within a round the last layer named Парки is kept, and
            // the loop stops once one is found.
            for (int i = 0; i < 50 && parks == null; i++) {
                Thread.sleep(200);
                for (Layer layer : layers.getListAllLayers()) {
                    parks = layer.getLayerDescriptor().getName().equals("Парки") ? layer : parks;
                }
            }
            check(parks != null && parks.getGeometryContainer() instanceof RemoteGeometyContainer, "the layer with a remote container loaded");
            // Two seconds for the layer to be drawn before the map's area is captured.
            Thread.sleep(2000);
            JMap map = (JMap) Application.getBean("map");
            Point at = map.getLocationOnScreen();
            // The capture covers exactly the map's on-screen rectangle, so anything painted over
            // that area counts too.
            BufferedImage shown = new Robot().createScreenCapture(new Rectangle(at.x, at.y, map.getWidth(), map.getHeight()));
            int green = 0;
            for (int x = 0; x < shown.getWidth(); x++) {
                for (int y = 0; y < shown.getHeight(); y++) {
                    // Only exact RGB matches of 60, 170, 60 count; blended edge pixels do not, so
                    // more than 100 pure pixels are needed.
                    green += shown.getRGB(x, y) == new Color(60, 170, 60).getRGB() ? 1 : 0;
                }
            }
            check(green > 100, "the remote layer's park drawn");

            // The server window is opened again; row still holds row 0's cell rectangle, and the
            // click lands at x 9, at the row's left edge, at its vertical middle.
            table = openServerWindow();
            DesktopFixture.click(table, 9, row.y + row.height / 2);
            // Row 1 is then selected, and exactly two rows are expected: the group and the layer
            // in it.
            row = table.getCellRect(1, 1, true);
            DesktopFixture.click(table, row.x + row.width / 2, row.y + row.height / 2);
            check(table.getRowCount() == 2, "the layer listed in its group");
            // For the selected layer, read for all is ticked and saved, and a second later the
            // file rights/100.xml must exist in the data copy.
            DesktopFixture.click(showing(JButton.class, "Редактировать права"));
            DesktopFixture.click(showing(JCheckBox.class, "чтение для всех"));
            DesktopFixture.click(showing(JButton.class, "Сохранить"));
            Thread.sleep(1000);
            check(new File(data, "rights/100.xml").exists(), "rights set on the server");
            // Selecting row 1 again and reopening the rights editor must show the box ticked, read
            // back from the server.
            DesktopFixture.click(table, row.x + row.width / 2, row.y + row.height / 2);
            DesktopFixture.click(showing(JButton.class, "Редактировать права"));
            Thread.sleep(1000);
            check(showing(JCheckBox.class, "чтение для всех").isSelected(), "rights read back");

            // Up to 70 rounds a second apart; each round rebuilds the text from every JLabel under
            // the map panel, so only text still shown counts.
            String text = "";
            for (int i = 0; i < 70 && !text.contains("Сервер будет недоступен"); i++) {
                Thread.sleep(1000);
                text = "";
                for (Component c : all(mapPanel, Component.class)) {
                    text += c instanceof JLabel ? ((JLabel) c).getText() : "";
                }
            }
            check(text.contains("Сервер будет недоступен"), "the server's message shown");
        }
        // Exit code 0 ends the forked run once the last check has passed.
        System.exit(0);
    }

    /**
     * The estate button, sale of living one-room flats from 3 000 000 to 4 000 000 (the sample
     * offers differ each in one of these) in the town's district "Центральный", the one found opened with its photo, added to the
     * favourites and the favourites printed.
     */
    private static void estate() throws Exception {
        // The estate button is reached through the private fields defaultTools and buttonEstate of
        // the map panel, read by DesktopFixture.field.
        final JMapPanel mapPanel = (JMapPanel) Application.getBean("jMapPanel");
        DesktopFixture.click((Component) field(field(mapPanel, "defaultTools"), "buttonEstate"));
        SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
        JEstateSearchPanel panel = search.getEstateSearch();
        check(panel.isShowing(), "estate search shown");
        // Items are chosen by index, not by text: 0 of the search type, 0 of the estate type, 1 of
        // the room types and 0 of the districts, which must be Центральный.
        choose((JComboBox) field(panel, "searchType"), 0);
        choose((JComboBox) field(panel, "estateType"), 0);
        choose((JComboBox) field(panel, "roomsTypes"), 1);
        JComboBox districts = (JComboBox) field(panel, "districtCombo");
        choose(districts, 0);
        check("Центральный".equals(String.valueOf(districts.getSelectedItem())), "the town's district listed");
        // The range 3000000 to 4000000 holds the price 3500000 that the printed favourites must
        // show.
        enter((JTextField) field(panel, "priceFrom"), "3000000");
        enter((JTextField) field(panel, "priceTo"), "4000000");
        DesktopFixture.click((Component) field(panel, "find"));
        JEstateResultPanel result = search.getEstateResult();
        // waitFor collects the result cards; exactly one, with estate id 1, must be found.
        List<JSimpleEstateCard> cards = waitFor(result, JSimpleEstateCard.class);
        check(cards.size() == 1 && cards.get(0).getEstate().getEstateResponse().getEstateId() == 1, "the one offer found: " + cards.size());

        JSimpleEstateCard card = cards.get(0);
        // A click at 60, 12 inside the card opens it; its favourites link is then polled for up to
        // 100 rounds of 100 ms.
        DesktopFixture.click(card, 60, 12);
        JLink favorite = null;
        for (int i = 0; i < 100 && (favorite = link(card, "Добавить в избранное")) == null; i++) {
            Thread.sleep(100);
        }
        check(favorite != null, "card opened with its favourites link");
        JLabel photo = null;
        // The photo is any label whose ImageIcon is wider than zero and that is not a link; the
        // last one found is kept.
        for (JLabel label : all(card, JLabel.class)) {
            if (label.getIcon() instanceof ImageIcon && label.getIcon().getIconWidth() > 0 && !(label instanceof JLink)) {
                photo = label;
            }
        }
        check(photo != null && photo.isShowing(), "photo shown");
        // The link is clicked 10 pixels in from its left edge at half its height, on its text.
        DesktopFixture.click(favorite, 10, favorite.getHeight() / 2);
        check(search.getEstateSearchWorker().getFavoritesCount() == 1, "added to the favourites");

        // The favourites link shows the search panel's favourites panel, whose list again fills
        // the result panel: one card is expected there.
        DesktopFixture.click((Component) field(panel, "favoriteLink"));
        JFavoritesControlPanel favorites = (JFavoritesControlPanel) field(panel, "favoritePanel");
        check(favorites.isShowing() && waitFor(result, JSimpleEstateCard.class).size() == 1, "favourites listed");
        // The print is expected as estateContentsFavorites.html in the program's work folder and
        // is polled for up to about 10 seconds.
        File printed = new File(Directory.getWorkDir(), "estateContentsFavorites.html");
        DesktopFixture.click((Component) field(favorites, "print"));
        for (int i = 0; i < 100 && !printed.exists(); i++) {
            Thread.sleep(100);
        }
        // A missing file gives an empty text, so the check fails with the empty content in its
        // message instead of throwing.
        String html = printed.exists() ? FileUtils.readFileToString(printed, "UTF-8") : "";
        check(html.contains("Ленина") && html.contains("Центральный") && html.contains("3500000"), "favourites printed: " + html);
    }

    /** Opens the combo with a click and moves to the item with the arrow keys. */
    private static void choose(JComboBox combo, int index) throws Exception {
        // The click opens the combo, and the arrows move from the current index to the target:
        // from 0 to 1 is one down press, from 2 to 0 is two up presses, and with nothing selected
        // from is -1, so one extra down press is sent.
        DesktopFixture.click(combo);
        int from = combo.getSelectedIndex();
        for (int i = from; i < index; i++) {
            DesktopFixture.keys(KeyEvent.VK_DOWN);
        }
        for (int i = index; i < from; i++) {
            DesktopFixture.keys(KeyEvent.VK_UP);
        }
        // Enter commits the highlighted item; 300 ms later the combo's index must equal the
        // target.
        DesktopFixture.keys(KeyEvent.VK_ENTER);
        Thread.sleep(300);
        check(combo.getSelectedIndex() == index, "chosen " + combo.getSelectedItem());
    }

    /**
     * Ctrl+A selects any text already there, so the typed text replaces it instead of being
     * appended.
     */
    private static void enter(JTextField field, String text) throws Exception {
        DesktopFixture.click(field);
        DesktopFixture.keys(KeyEvent.VK_CONTROL, KeyEvent.VK_A);
        DesktopFixture.type(text);
    }

    /**
     * Returns the first showing JLink with exactly this text, or null while none is shown, so
     * callers can keep polling.
     */
    private static JLink link(Container container, String text) {
        for (JLink link : all(container, JLink.class)) {
            if (text.equals(link.getText()) && link.isShowing()) {
                return link;
            }
        }
        return null;
    }
}
