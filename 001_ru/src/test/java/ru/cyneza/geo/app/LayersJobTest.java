package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.command.OpenLayerManager;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.layermanager.GroupElement;
import ru.cyneza.geo.gui.layermanager.JGroupPanel;
import ru.cyneza.geo.gui.layermanager.commands.LoadLayerConfigurationFromFile;
import ru.cyneza.geo.gui.layermanager.commands.SaveLayerConfigurationToFile;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.render.JMap;

/**
 * D5: the layer manager window lists the group with its two layers; hiding and showing the houses
 * there changes the map; the houses' style saved to a file and loaded onto the roads repaints the road.
 * Needs a display (xvfb-run).
 */
public class LayersJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void layersAreListedHiddenAndRestyled() throws Exception {
		assertEquals(0, DesktopFixture.fork(LayersJobTest.class, folder.getRoot()));
	}

	public static void main(String[] args) throws Exception {
		DesktopFixture.createTown();
		DesktopFixture.start();
		LayerManager layers = (LayerManager) Application.getBean("layerManager");
		LayerGroup group = layers.getLayerGroups(false).get(0);
		check(group.getGroupName().equals("Город") && group.getLayers().size() == 2, "group with two layers");
		Layer houses = layers.findLayer(DesktopFixture.HOUSES);
		Layer roads = layers.findLayer(DesktopFixture.ROADS);
		int house = houses.getStyle().getColorFill().getRGB();

		DesktopFixture.edt(new Runnable() {
			public void run() {
				new OpenLayerManager().execute(null);
			}
		});
		final JGroupPanel window = find(((JMapPanel) Application.getBean("jMapPanel")).getLayerManagerComponent().getCenterComponent());
		final List<GroupElement> rows = window.getAllAsFlatTree();
		check(rows.size() == 3 && rows.get(0).getGroupComponent().getObject() == group
				&& rows.get(1).getGroupComponent().getObject() == houses, "window lists group and layers");
		check(pixel(200, 200) == house, "house drawn");
		window.getModel().setVisible(rows.get(1), false);
		check(pixel(200, 200) != house, "house hidden");
		window.getModel().setVisible(rows.get(1), true);
		check(pixel(200, 200) == house, "house shown");

		File file = new File("houses.style");
		new SaveLayerConfigurationToFile().execute(new SaveLayerConfigurationToFile.Data(file, houses));
		new LoadLayerConfigurationFromFile().execute(new LoadLayerConfigurationFromFile.Data(file, roads));
		layers.updateLayer(roads);
		check(roads.getStyle().getColorFill().getRGB() == house, "style loaded");
		System.exit(0);
	}

	private static JGroupPanel find(Component component) {
		if (component instanceof JGroupPanel) {
			return (JGroupPanel) component;
		}
		for (Component child : component instanceof Container ? ((Container) component).getComponents() : new Component[0]) {
			JGroupPanel found = find(child);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int pixel(double x, double y) throws Exception {
		final JMap map = (JMap) Application.getBean("map");
		final BufferedImage image = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_RGB);
		map.resetMap();
		DesktopFixture.edt(new Runnable() {
			public void run() {
				Graphics2D g = image.createGraphics();
				map.paint(g);
				g.dispose();
			}
		});
		return image.getRGB(map.mapToScreenX(x), map.mapToScreenY(y));
	}
}
