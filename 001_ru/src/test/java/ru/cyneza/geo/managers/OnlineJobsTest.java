package ru.cyneza.geo.managers;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.app.DesktopFixture;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.gui.components.search.SearchComponent;
import ru.cyneza.geo.gui.layermanager.RemoteElement;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.context.LayerContext;
import ru.cyneza.geo.models.layers.context.LayerGroupContext;
import ru.cyneza.geo.models.layers.context.LayersContext;
import ru.cyneza.geo.models.settings.Settings;

/**
 * D10 in the started program (xvfb-run) against the stand-in server on a copy of
 * stubs/serverstub-data: an estate offer of a local house is found and shown; a layer committed
 * to the server is listed and loaded back.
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
        DesktopFixture.createTown();
        File data = new File("data").getAbsoluteFile();
        FileUtils.copyDirectory(new File(args[1]), data);
        DesktopFixture.startServer(data);
        DesktopFixture.start();
        if (args[0].equals("estate")) {
            DaoManagerDesktop dm = ((DaoManagerFactory) Application.getBean("daoManagerFactory")).createDaoManager();
            Long building = dm.findAll(Building.class).get(0).getId();
            dm.close();
            FileUtils.writeStringToFile(new File(data, "estates.csv"), "1;0;0;3500000;0;1;;;;" + building + ";\n", "UTF-8");
            ((EstateSearchManager) Application.getBean("estateSearchManager")).findEstate(null, null, 0, 0, null, null, null, null, null);
            check(((SearchComponent) Application.getBean("searchComponent")).getEstateResult().getCardCount() == 1, "estate shown");
        } else {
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
}
