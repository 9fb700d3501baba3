package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.command.SaveGeometries;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.Line;
import ru.cyneza.geo.geom.NotePoint;
import ru.cyneza.geo.gui.carcase.map.JMapPanel;
import ru.cyneza.geo.gui.layermanager.GroupElement;
import ru.cyneza.geo.gui.layermanager.JGroupPanel;
import ru.cyneza.geo.gui.tools.DefaultTools;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.layers.container.SerializedLayersContainer;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.LayerGroupDescritptor;
import ru.cyneza.geo.models.layers.UserGCDescriptor;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.render.geom.Polygon;
import ru.cyneza.geo.utils.MapPoint;

/**
 * D7 on the assembled town with real clicks: in the layer manager the editor draws a polygon, a line and a note on a user layer, moves
 * the polygon and saves the layer; after a restart the three are read back from the user
 * container. Needs a display (xvfb-run).
 */
public class EditorJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void drawnObjectsAreSavedToUserLayer() throws Exception {
		assertEquals(0, DesktopFixture.fork(EditorJobTest.class, folder.getRoot(), "first"));
		assertEquals(0, DesktopFixture.fork(EditorJobTest.class, folder.getRoot(), "second"));
	}

	public static void main(String[] args) throws Exception {
		if (args[0].equals("first")) {
			addUserLayer();
		}
		DesktopFixture.start();
		LayerManager layers = (LayerManager) Application.getBean("layerManager");
		Layer user = null;
		for (Layer layer : layers.getListAllLayers()) {
			user = layer.getLayerDescriptor().getName().equals("Мои объекты") ? layer : user;
		}
		if (args[0].equals("first")) {
			// the layer manager opened with a click on its tool, the user layer chosen with a click on its row
			JMapPanel panel = (JMapPanel) Application.getBean("jMapPanel");
			Field button = DefaultTools.class.getDeclaredField("buttonLayerManager");
			button.setAccessible(true);
			DesktopFixture.click((Component) button.get(panel.getDefaultTools()));
			Thread.sleep(1000);
			JGroupPanel window = null;
			for (Window w : Window.getWindows()) {
				window = window == null && w.isShowing() ? DesktopFixture.find(w, JGroupPanel.class, null) : window;
			}
			for (GroupElement element : window.getAllAsFlatTree()) {
				if (element.getGroupComponent().getObject() == user) {
					DesktopFixture.click(element.getGroupComponent().getComponent(), 20, element.getGroupComponent().getComponent().getHeight() / 2);
				}
			}
			check(layers.getSelectedLayer() == user, "user layer chosen");
			JMap map = (JMap) Application.getBean("map");
			press("Полигон");
			click(map, 20, 350, InputEvent.BUTTON1_DOWN_MASK);
			click(map, 200, 350, InputEvent.BUTTON1_DOWN_MASK);
			click(map, 200, 530, InputEvent.BUTTON1_DOWN_MASK);
			click(map, 200, 530, InputEvent.BUTTON3_DOWN_MASK);
			press("Сохранить");
			press("Полилиния");
			click(map, 300, 380, InputEvent.BUTTON1_DOWN_MASK);
			click(map, 420, 450, InputEvent.BUTTON1_DOWN_MASK);
			click(map, 420, 450, InputEvent.BUTTON3_DOWN_MASK);
			press("Сохранить");
			press("Заметки");
			click(map, 360, 580, InputEvent.BUTTON1_DOWN_MASK);
			Thread.sleep(1000);
			press("ОК");
			press("Выбрать");
			click(map, 140, 410, InputEvent.BUTTON1_DOWN_MASK);
			Point from = map.mapToScreen(point(140, 410));
			Point to = map.mapToScreen(point(240, 410));
			DesktopFixture.drag(map, from.x, from.y, to.x, to.y);
			new SaveGeometries().execute(layers.getListAllLayers());
		} else {
			int polygons = 0, lines = 0, notes = 0;
			for (Geometry<?> g : user.getGeometries()) {
				polygons += g instanceof Polygon && g.getJtsGeometry().getEnvelopeInternal().getMinX() > X + 100 ? 1 : 0;
				lines += g instanceof Line ? 1 : 0;
				notes += g instanceof NotePoint ? 1 : 0;
			}
			check(polygons == 1 && lines == 1 && notes == 1, "moved polygon, line and note: " + user.getGeometries());
		}
		System.exit(0);
	}

	/** The south-west corner of the drawing, in the town's coordinates. */
	private static final double X = 7291200, Y = 7760500;

	private static MapPoint point(double x, double y) {
		return new MapPoint(X + x, Y + y);
	}

	/** A real click of the button at the point (metres from the drawing's corner). */
	private static void click(JMap map, double x, double y, int button) throws Exception {
		Point point = map.mapToScreen(point(x, y));
		Point at = map.getLocationOnScreen();
		Robot robot = new Robot();
		robot.setAutoWaitForIdle(true);
		robot.mouseMove(at.x + point.x, at.y + point.y);
		robot.mousePress(button);
		robot.mouseRelease(button);
		Thread.sleep(300);
	}

	/** A layer of the town's group kept in a user container. */
	static void addUserLayer() {
		SerializedLayersContainer layers = new SerializedLayersContainer();
		UserGCDescriptor container = new UserGCDescriptor();
		container.setName("user");
		layers.getGDContainer().addDescriptor(container);
		LayerDescriptor descriptor = layers.createLayerDescriptor();
		descriptor.setStyleContainer(layers.getStyleContainer());
		descriptor.setName("Мои объекты");
		descriptor.setStyle("streets");
		descriptor.setActive(true);
		descriptor.setSelectable(true);
		descriptor.setGeometryContainer(container.getName());
		LayerGroupDescritptor entry = new LayerGroupDescritptor();
		entry.setLayerId(descriptor.getId());
		entry.setLayerVisibleList(true);
		layers.getLayerGroups().get(0).getLayerGroupDescriptor().add(entry);
		layers.close();
		layers.getGDContainer().saveAll();
	}

	/** A real click on the showing button or menu item of the text or tool tip. */
	private static void press(String name) throws Exception {
		for (Window window : Window.getWindows()) {
			JComponent found = find(window, name);
			if (found != null) {
				DesktopFixture.click(found);
				return;
			}
		}
		check(false, "button " + name);
	}

	private static JComponent find(Component component, String name) {
		if (component instanceof JComponent && component.isShowing()
				&& (name.equals(((JComponent) component).getToolTipText())
						|| component instanceof AbstractButton && name.equals(((AbstractButton) component).getText()))) {
			return (JComponent) component;
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				JComponent found = find(child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
