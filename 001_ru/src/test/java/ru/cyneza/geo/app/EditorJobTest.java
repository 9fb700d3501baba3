package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.app.command.OpenLayerManager;
import ru.cyneza.geo.app.command.SaveGeometries;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.Line;
import ru.cyneza.geo.geom.NotePoint;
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
 * D7: in the layer manager the editor draws a polygon, a line and a note on a user layer, moves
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
			DesktopFixture.createTown();
			addUserLayer();
		}
		DesktopFixture.start();
		LayerManager layers = (LayerManager) Application.getBean("layerManager");
		Layer user = null;
		for (Layer layer : layers.getListAllLayers()) {
			user = layer.getLayerDescriptor().getName().equals("Мои объекты") ? layer : user;
		}
		if (args[0].equals("first")) {
			new OpenLayerManager().execute(null);
			Thread.sleep(1000);
			layers.setSelectedLayer(user);
			JMap map = (JMap) Application.getBean("map");
			press("Полигон");
			mouse(map, 20, 350, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
			mouse(map, 200, 350, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
			mouse(map, 200, 530, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
			mouse(map, 200, 530, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3);
			press("Сохранить");
			press("Полилиния");
			mouse(map, 300, 380, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
			mouse(map, 420, 450, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
			mouse(map, 420, 450, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3);
			press("Сохранить");
			press("Заметки");
			new Thread() {
				public void run() {
					try {
						Thread.sleep(1500);
						press("ОК");
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}.start();
			mouse(map, 360, 580, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
			press("Выбрать");
			mouse(map, 140, 410, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
			mouse(map, 140, 410, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1);
			mouse(map, 150, 410, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1);
			mouse(map, 240, 410, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1);
			mouse(map, 240, 410, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
			new SaveGeometries().execute(layers.getListAllLayers());
		} else {
			int polygons = 0, lines = 0, notes = 0;
			for (Geometry<?> g : user.getGeometries()) {
				polygons += g instanceof Polygon && g.getJtsGeometry().getEnvelopeInternal().getMinX() > 100 ? 1 : 0;
				lines += g instanceof Line ? 1 : 0;
				notes += g instanceof NotePoint ? 1 : 0;
			}
			check(polygons == 1 && lines == 1 && notes == 1, "moved polygon, line and note: " + user.getGeometries());
		}
		System.exit(0);
	}

	/** A layer of the town's group kept in a user container. */
	private static void addUserLayer() {
		SerializedLayersContainer layers = new SerializedLayersContainer();
		UserGCDescriptor container = new UserGCDescriptor();
		container.setName("user");
		layers.getGDContainer().addDescriptor(container);
		LayerDescriptor descriptor = layers.createLayerDescriptor();
		descriptor.setStyleContainer(layers.getStyleContainer());
		descriptor.setName("Мои объекты");
		descriptor.setStyle("Дороги");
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

	private static void mouse(final JMap map, double x, double y, final int id, final int button) throws Exception {
		final Point point = map.mapToScreen(new MapPoint(x, y));
		DesktopFixture.edt(new Runnable() {
			public void run() {
				int mask = id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
				map.dispatchEvent(new MouseEvent(map, id, System.currentTimeMillis(), mask, point.x, point.y, 1, false,
						id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : button));
			}
		});
		Thread.sleep(200);
	}

	/** Presses the showing button or menu item of the text or tool tip, as a click of the mouse does. */
	private static void press(final String name) throws Exception {
		DesktopFixture.edt(new Runnable() {
			public void run() {
				for (Window window : Window.getWindows()) {
					JComponent found = find(window, name);
					if (found instanceof AbstractButton) {
						((AbstractButton) found).doClick();
						return;
					} else if (found != null) {
						found.dispatchEvent(new MouseEvent(found, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
						found.dispatchEvent(new MouseEvent(found, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
						return;
					}
				}
				check(false, "button " + name);
			}
		});
		Thread.sleep(300);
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
