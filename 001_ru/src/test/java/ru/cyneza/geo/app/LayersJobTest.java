package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.layermanager.GroupElement;
import ru.cyneza.geo.gui.layermanager.JGroupPanel;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.gui.layermanager.JLayerConfigurator;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.gui.tools.DefaultTools;
import ru.cyneza.geo.render.JMap;

/**
 * D5 on the assembled town with real input: the layer manager, opened with a click on its tool, lists the
 * buildings; clicks on their visibility box hide and show them on the map; the buildings' settings exported
 * to a file and imported onto the streets in the layer's settings window (file chooser) restyle them.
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
		Component rowView = row.getGroupComponent().getComponent();
		JImageButton visible = null;
		for (Component c : window.getComponents()) {
			visible = c instanceof JImageButton && c.getX() < rowView.getX()
					&& Math.abs(c.getY() + c.getHeight() / 2 - rowView.getY() - rowView.getHeight() / 2) < 4 ? (JImageButton) c : visible;
		}
		check(visible != null, "the buildings' visibility box");
		DesktopFixture.click(visible);
		check(pixel(7291605, 7760505) != house, "building hidden");
		DesktopFixture.click(visible);
		check(pixel(7291605, 7760505) == house, "building shown");

		// the buildings' settings exported to a file and imported onto the streets, in the layer's settings window
		String file = new File("houses").getAbsolutePath();
		configure(window, houses, "Экспорт настроек", file);
		DesktopFixture.click(DesktopFixture.find(dialog(JLayerConfigurator.class), JButton.class, "Отменить"));
		check(new File(file + ".style").exists(), "settings saved");
		configure(window, streets, "Импорт настроек", file + ".style");
		check(streets.getStyle().getColorFill().getRGB() == house, "settings loaded");
		System.exit(0);
	}

	/** Double-clicks the layer's row, then in its settings window the button, and types the path into the file chooser. */
	private static void configure(JGroupPanel window, Layer layer, String button, String path) throws Exception {
		for (GroupElement element : window.getAllAsFlatTree()) {
			if (element.getGroupComponent().getObject() == layer) {
				Component rowView = element.getGroupComponent().getComponent();
				DesktopFixture.click(rowView, 20, rowView.getHeight() / 2);
				Robot robot = new Robot();
				for (int i = 0; i < 2; i++) {
					robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
					robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
				}
			}
		}
		Thread.sleep(1500);
		JLayerConfigurator settings = dialog(JLayerConfigurator.class);
		check(settings != null, "layer settings window");
		DesktopFixture.click(DesktopFixture.find(settings, JButton.class, button));
		Thread.sleep(1500);
		JFileChooser chooser = null;
		for (Window w : Window.getWindows()) {
			chooser = w.isShowing() && chooser == null ? DesktopFixture.find(w, JFileChooser.class, null) : chooser;
		}
		check(chooser != null, "file chooser");
		DesktopFixture.click(DesktopFixture.find(chooser, JTextField.class, null));
		DesktopFixture.type(path);
		DesktopFixture.keys(KeyEvent.VK_ENTER);
		Thread.sleep(1500);
	}

	private static <T extends Window> T dialog(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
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
