package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.layermanager.Element;
import ru.cyneza.geo.gui.layermanager.GroupElement;
import ru.cyneza.geo.gui.layermanager.GroupModel;
import ru.cyneza.geo.gui.layermanager.JGroupPanel;
import ru.cyneza.geo.gui.layermanager.JLayerStyleConfigurator;
import ru.cyneza.geo.gui.layermanager.StandardGroupComponent;
import ru.cyneza.geo.gui.JImageButton;
import ru.cyneza.geo.layers.DesktopStyle;
import ru.cyneza.geo.layers.DesktopStyleContainer;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.layers.VectorGeometryLayer;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.gui.tools.DefaultTools;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.geom.DesktopGeometryFactory;
import ru.cyneza.geo.render.geom.advanced.StationPoint;

/**
 * On the assembled town with real input: the layer manager, opened with a click on its tool, lists the
 * buildings; clicks on their visibility box hide and show them on the map; a user's layer saved to a file
 * and loaded back through the window's "Файл" menu and its file chooser.
 * Needs a display (xvfb-run).
 */
public class LayersJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void layersAreListedHiddenAndSavedToAFile() throws Exception {
		assertEquals(0, DesktopFixture.fork(LayersJobTest.class, folder.getRoot()));
	}

	/** A row dragged onto a later row of its group lands right before it (the model the drop calls). */
	@Test
	public void rowMovedBeforeALaterRowLandsBeforeIt() {
		GroupModel model = new GroupModel(new StandardGroupComponent("root"));
		GroupElement a = new Element(), b = new Element(), c = new Element();
		model.addGroupElement(a);
		model.addGroupElement(b);
		model.addGroupElement(c);
		model.moveElementBefore(a, c);
		assertEquals(Arrays.asList(b, a, c), model.getRoot().getElements());
	}

	/** A station read from a layer file, as its feature, keeps its shape. */
	@Test
	public void stationLoadedFromAFileKeepsItsShape() {
		System.setProperty("4geo.globalScale", "0.577586207");
		StationPoint station = new StationPoint(new GeometryFactory().createPoint(new Coordinate(100, 200)), 50);
		Geometry<?> loaded = new DesktopGeometryFactory().createGeometry(station.getFeature());
		assertEquals(station.getJtsGeometry(), loaded.getJtsGeometry());
	}

	/** A generalization level that is not a number applies nothing: the layer keeps its name. */
	@Test
	public void levelThatIsNotANumberLeavesTheLayerAsItWas() {
		DesktopStyleContainer styles = new DesktopStyleContainer(new File(folder.getRoot(), "styles").getPath());
		DesktopStyle style = new DesktopStyle();
		style.setStyleName("style");
		style.setColorFill(Color.GRAY);
		style.setColorStroke(Color.GRAY);
		style.setColorLabel(Color.GRAY);
		styles.addStyle(style);
		LayerDescriptor descriptor = new LayerDescriptor(styles);
		descriptor.setName("Здания");
		descriptor.setStyle("style");
		JLayerStyleConfigurator form = new JLayerStyleConfigurator(new VectorGeometryLayer(descriptor));
		List<JTextField> fields = DesktopFixture.all(form, JTextField.class);
		fields.get(0).setText("Дома");
		fields.get(1).setText("10 м");
		try {
			form.accept();
		} catch (NumberFormatException e) {
			// the level is not applied
		}
		assertEquals("Здания", descriptor.getName());
	}

	public static void main(String[] args) throws Exception {
		EditorJobTest.addUserLayer();
		DesktopFixture.start();
		LayerManager layers = (LayerManager) Application.getBean("layerManager");
		Layer houses = null, user = null;
		for (Layer layer : layers.getListAllLayers()) {
			houses = layer.getLayerDescriptor().getName().equals("Здания") ? layer : houses;
			user = layer.getLayerDescriptor().getName().equals("Мои объекты") ? layer : user;
		}
		check(houses != null && user != null, "the town's layers and the user's");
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

		// the user's layer (the town's are read-only), selected with a click, saved to a file from the window's
		// "Файл" menu and loaded back as a new layer
		for (GroupElement element : window.getAllAsFlatTree()) {
			if (element.getGroupComponent().getObject() == user) {
				DesktopFixture.click(element.getGroupComponent().getComponent(), 20, element.getGroupComponent().getComponent().getHeight() / 2);
			}
		}
		String file = new File("mine").getAbsolutePath();
		fileMenu("Сохранить", file);
		check(new File(file + ".layer").exists(), "layer configuration saved");
		int count = layers.getListAllLayers().size();
		fileMenu("Загрузить", file + ".layer");
		for (int i = 0; i < 50 && layers.getListAllLayers().size() == count; i++) {
			Thread.sleep(200);
		}
		check(layers.getListAllLayers().size() > count, "layer configuration loaded");
		System.exit(0);
	}

	/** Clicks the item of the layer manager's "Файл" menu and types the path into the file chooser. */
	private static void fileMenu(String item, String path) throws Exception {
		DesktopFixture.click(showing(JMenu.class, "Файл"));
		DesktopFixture.click(showing(JMenuItem.class, item));
		JFileChooser chooser = showing(JFileChooser.class, null);
		DesktopFixture.click(DesktopFixture.find(chooser, JTextField.class, null));
		DesktopFixture.type(path);
		DesktopFixture.keys(KeyEvent.VK_ENTER);
		Thread.sleep(1500);
	}

	/** The first showing component of the type (with a text, a button showing it) in any window, waited for. */
	private static <T extends Component> T showing(Class<T> type, String text) throws Exception {
		for (int i = 0; i < 50; i++) {
			for (Window w : Window.getWindows()) {
				T found = w.isShowing() ? DesktopFixture.find(w, type, text) : null;
				if (found != null && found.isShowing()) {
					return found;
				}
			}
			Thread.sleep(200);
		}
		throw new IllegalStateException("not shown: " + type.getSimpleName() + " " + text);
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
