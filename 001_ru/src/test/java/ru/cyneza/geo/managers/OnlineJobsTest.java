package ru.cyneza.geo.managers;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.gui.JLink;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.components.browser.Directory;
import ru.cyneza.geo.gui.components.favorites.JFavoritesControlPanel;
import ru.cyneza.geo.gui.components.search.JEstateResultPanel;
import ru.cyneza.geo.gui.components.search.JEstateSearchPanel;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.components.searchresult.cards.JSimpleEstateCard;
import ru.cyneza.geo.gui.layermanager.RemoteElement;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.context.LayerContext;
import ru.cyneza.geo.models.layers.context.LayerGroupContext;
import ru.cyneza.geo.models.layers.context.LayersContext;
import ru.cyneza.geo.models.settings.Settings;

/**
 * D10 in the started program (xvfb-run) against the stand-in server on a copy of
 * stubs/serverstub-data: estates searched by rooms, price and type on the assembled sample town with
 * real input, the offer's card, favourites and their print; a layer committed to the server is
 * listed and loaded back.
 */
public class OnlineJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 300000)
    public void estateSearchShowsTheOffer() throws Exception {
        assertEquals(0, DesktopFixture.fork(OnlineJobsTest.class, folder.getRoot(), "estate", new File("stubs/serverstub-data").getAbsolutePath()));
    }

    @Test(timeout = 300000)
    public void remoteLayerIsListedAndLoaded() throws Exception {
        assertEquals(0, DesktopFixture.fork(OnlineJobsTest.class, folder.getRoot(), "layer", new File("stubs/serverstub-data").getAbsolutePath()));
    }

    public static void main(String[] args) throws Exception {
        File data = new File("data").getAbsoluteFile();
        FileUtils.copyDirectory(new File(args[1]), data);
        DesktopFixture.startServer(data);
        if (args[0].equals("estate")) {
            DesktopFixture.start();
            estate();
        } else {
            DesktopFixture.createTown();
            DesktopFixture.start();
            SettingsManager settingsManager = (SettingsManager) Application.getBean("settingsManager");
            Settings settings = settingsManager.getSettings();
            settings.getPersonalSettings().setLogin("ivan");
            settings.getPersonalSettings().setPassword("secret");
            settingsManager.saveSettings(settings);
            LayerManager layers = (LayerManager) Application.getBean("layerManager");
            LayerGroup group = layers.getLayerGroups(false).get(0);
            Layer roads = layers.findLayer(DesktopFixture.ROADS);
            LayerContext layer = new LayerContext(roads.getLayerDescriptor(), roads.getGeometryContainer());
            layer.setAttribute("localId", roads.getLayerDescriptor().getId());
            LayerGroupContext groupContext = new LayerGroupContext(group.getGroupName(), new ArrayList<LayerContext>(Arrays.asList(layer)));
            groupContext.setAttribute("localId", group.getId());
            LayerServiceManager service = (LayerServiceManager) Application.getBean("layerServiceManager");
            check(service.sendContextToServer(new LayersContext(new ArrayList<LayerGroupContext>(Arrays.asList(groupContext)))) != null, "committed");

            List<RemoteElement> list = service.getAvailableLayers();
            check(list.size() == 1 && list.get(0).getName().equals("Город") && list.get(0).getChilds().get(0).getName().equals("Дороги"), "listed");
            roads.setGeometries(new ArrayList<ru.cyneza.geo.geom.Geometry<?>>());
            service.updateLayers(layers.getListAllLayers(), list.get(0).getChilds());
            check(layers.findLayer(DesktopFixture.ROADS).getGeometries().size() == 1, "loaded");
        }
        System.exit(0);
    }

    /**
     * The estate button, sale of living one-room flats from 3 000 000 to 4 000 000 (the sample
     * offers differ each in one of these), the one found opened with its photo, added to the
     * favourites and the favourites printed.
     */
    private static void estate() throws Exception {
        final JMapPanel mapPanel = (JMapPanel) Application.getBean("jMapPanel");
        DesktopFixture.click((Component) field(field(mapPanel, "defaultTools"), "buttonEstate"));
        SearchComponent search = (SearchComponent) Application.getBean("searchComponent");
        JEstateSearchPanel panel = search.getEstateSearch();
        check(panel.isShowing(), "estate search shown");
        choose((JComboBox) field(panel, "searchType"), 0);
        choose((JComboBox) field(panel, "estateType"), 0);
        choose((JComboBox) field(panel, "roomsTypes"), 1);
        enter((JTextField) field(panel, "priceFrom"), "3000000");
        enter((JTextField) field(panel, "priceTo"), "4000000");
        DesktopFixture.click((Component) field(panel, "find"));
        JEstateResultPanel result = search.getEstateResult();
        List<JSimpleEstateCard> cards = waitFor(result, JSimpleEstateCard.class, 1);
        check(cards.size() == 1 && cards.get(0).getEstate().getEstateResponse().getEstateId() == 1, "the one offer found: " + cards.size());

        JSimpleEstateCard card = cards.get(0);
        DesktopFixture.click(card, 60, 12);
        JLink favorite = null;
        for (int i = 0; i < 100 && (favorite = link(card, "Добавить в избранное")) == null; i++) {
            Thread.sleep(100);
        }
        check(favorite != null, "card opened with its favourites link");
        JLabel photo = null;
        for (JLabel label : all(card, JLabel.class)) {
            if (label.getIcon() instanceof ImageIcon && label.getIcon().getIconWidth() > 0 && !(label instanceof JLink)) {
                photo = label;
            }
        }
        check(photo != null && photo.isShowing(), "photo shown");
        DesktopFixture.click(favorite, 10, favorite.getHeight() / 2);
        check(search.getEstateSearchWorker().getFavoritesCount() == 1, "added to the favourites");

        DesktopFixture.click((Component) field(panel, "favoriteLink"));
        JFavoritesControlPanel favorites = (JFavoritesControlPanel) field(panel, "favoritePanel");
        check(favorites.isShowing() && waitFor(result, JSimpleEstateCard.class, 1).size() == 1, "favourites listed");
        File printed = new File(Directory.getWorkDir(), "estateContentsFavorites.html");
        DesktopFixture.click((Component) field(favorites, "print"));
        for (int i = 0; i < 100 && !printed.exists(); i++) {
            Thread.sleep(100);
        }
        String html = printed.exists() ? FileUtils.readFileToString(printed, "UTF-8") : "";
        check(html.contains("Ленина") && html.contains("Центральный") && html.contains("3500000"), "favourites printed: " + html);
    }

    /** Opens the combo with a click and moves to the item with the arrow keys. */
    private static void choose(JComboBox combo, int index) throws Exception {
        DesktopFixture.click(combo);
        int from = combo.getSelectedIndex();
        for (int i = from; i < index; i++) {
            DesktopFixture.keys(KeyEvent.VK_DOWN);
        }
        for (int i = index; i < from; i++) {
            DesktopFixture.keys(KeyEvent.VK_UP);
        }
        DesktopFixture.keys(KeyEvent.VK_ENTER);
        Thread.sleep(300);
        check(combo.getSelectedIndex() == index, "chosen " + combo.getSelectedItem());
    }

    private static void enter(JTextField field, String text) throws Exception {
        DesktopFixture.click(field);
        DesktopFixture.keys(KeyEvent.VK_CONTROL, KeyEvent.VK_A);
        DesktopFixture.type(text);
    }

    private static <T extends Component> List<T> waitFor(Container container, Class<T> type, int count) throws Exception {
        List<T> found = all(container, type);
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Thread.sleep(100);
            found = all(container, type);
        }
        return found;
    }

    private static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(all((Container) component, type));
            }
        }
        return found;
    }

    private static JLink link(Container container, String text) {
        for (JLink link : all(container, JLink.class)) {
            if (text.equals(link.getText()) && link.isShowing()) {
                return link;
            }
        }
        return null;
    }

    private static Object field(Object object, String name) throws Exception {
        Class<?> type = object.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }
}
