package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.layermanager.GroupElement;
import ru.cyneza.geo.gui.layermanager.JGroupPanel;
import ru.cyneza.geo.gui.layermanager.commands.LoadLayerConfigurationFromFile;
import ru.cyneza.geo.gui.layermanager.commands.SaveLayerConfigurationToFile;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.gui.tools.DefaultTools;
import ru.cyneza.geo.render.JMap;

/**
 * D5 on the assembled town: the layer manager, opened with a click on its tool, lists the
 * buildings; hiding and showing them there changes the map; the buildings' style saved to a file
 * and loaded onto the streets restyles them.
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
		DesktopFixture.start();
		LayerManager layers = (LayerManager) Application.getBean("layerManager");
		Layer houses = null, streets = null;
		for (Layer layer : layers.getListAllLayers()) {
			houses = layer.getLayerDescriptor().getName().equals("Здания") ? layer : houses;
			streets = layer.getLayerDescriptor().getName().equals("Улицы") ? layer : streets;
		}
		check(houses != null && streets != null, "the town's layers");
		int house = houses.getStyle().getColorFill().getRGB();

		// the layer manager opens with a click on its tool
		JMapPanel panel = (JMapPanel) Application.getBean("jMapPanel");
		Field button = DefaultTools.class.getDeclaredField("buttonLayerManager");
		button.setAccessible(true);
		DesktopFixture.click((Component) button.get(panel.getDefaultTools()));
		Thread.sleep(1000);
		final JGroupPanel window = find(panel.getLayerManagerComponent().getCenterComponent());
		GroupElement row = null;
		for (GroupElement element : window.getAllAsFlatTree()) {
			row = element.getGroupComponent().getObject() == houses ? element : row;
		}
		check(row != null, "window lists the buildings");
		check(pixel(7291605, 7760505) == house, "building drawn");
		window.getModel().setVisible(row, false);
		check(pixel(7291605, 7760505) != house, "building hidden");
		window.getModel().setVisible(row, true);
		check(pixel(7291605, 7760505) == house, "building shown");

		File file = new File("houses.style");
		new SaveLayerConfigurationToFile().execute(new SaveLayerConfigurationToFile.Data(file, houses));
		new LoadLayerConfigurationFromFile().execute(new LoadLayerConfigurationFromFile.Data(file, streets));
		layers.updateLayer(streets);
		check(streets.getStyle().getColorFill().getRGB() == house, "style loaded");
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
