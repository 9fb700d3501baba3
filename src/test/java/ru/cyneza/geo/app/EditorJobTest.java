package ru.cyneza.geo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.cyneza.geo.app.DesktopFixture.check;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

import ru.cyneza.geo.app.command.SaveGeometries;
import ru.cyneza.geo.cad.tools.AbstractEditorTool;
import ru.cyneza.geo.cad.tools.ArrowTool;
import ru.cyneza.geo.cad.tools.EditorEvent;
import ru.cyneza.geo.cad.tools.PolyLineTool;
import ru.cyneza.geo.cad.tools.PolygonTool;
import ru.cyneza.geo.cad.tools.RotateTool;
import ru.cyneza.geo.cad.tools.TranslateTool;
import ru.cyneza.geo.cad.tools.actions.EditorToolAction;
import ru.cyneza.geo.cad.tools.editorpoints.BoundingPoint;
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
 * On the assembled town with real clicks: in the layer manager the editor draws a polygon, a line and a note on a user layer, moves
 * the polygon and saves the layer; after a restart the three are read back from the user
 * container. Needs a display (xvfb-run).
 */
public class EditorJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 300000)
	public void drawnObjectsAreSavedToUserLayer() throws Exception {
		// Order matters: the first job adds the user layer, draws and saves; the second runs on
		// the same unpacked files and reads them back.
		assertEquals(0, DesktopFixture.fork(EditorJobTest.class, folder.getRoot(), "first"));
		assertEquals(0, DesktopFixture.fork(EditorJobTest.class, folder.getRoot(), "second"));
	}

	/** Two quarter turns about the origin, each a click on the base point and a click straight above it. */
	@Test
	public void rotationTurnsByTheCursorAngleAndKeepsEachTurn() {
		Polygon triangle = triangle();
		RotateTool tool = new RotateTool();
		tool.setModifyGeometry(Arrays.<Geometry<?>> asList(triangle));
		tool.next(event(0, 0));
		tool.next(event(0, 5));
		// A quarter turn counter-clockwise about (0, 0): (2, 0) goes to (0, 2) and (2, 1) to (-1,
		// 2).
		assertCoordinates(triangle, 0, 0, 0, 2, -1, 2, 0, 0);
		tool.next(event(0, 0));
		tool.next(event(0, 5));
		// The second turn starts from the first: (0, 2) goes to (-2, 0) and (-1, 2) to (-2, -1).
		assertCoordinates(triangle, 0, 0, -2, 0, -2, -1, 0, 0);
	}

	/** Two moves, each a click on a base point and a click one to the right of it. */
	@Test
	public void moveKeepsEachMove() {
		Polygon triangle = triangle();
		TranslateTool tool = new TranslateTool();
		tool.setModifyGeometry(Arrays.<Geometry<?>> asList(triangle));
		tool.next(event(0, 0));
		tool.next(event(1, 0));
		tool.next(event(5, 5));
		tool.next(event(6, 5));
		// Two moves of +1 in x add up to +2: (0, 0) to (2, 0), (2, 0) to (4, 0), (2, 1) to (4, 1).
		assertCoordinates(triangle, 2, 0, 4, 0, 4, 1, 2, 0);
	}

	/** The frame point dragged proportionally from a frame of no size, as for a single point. */
	@Test
	public void scalingFromAFrameOfNoSizeKeepsTheCoordinates() {
		System.setProperty("4geo.globalScale", "1");
		Polygon triangle = triangle();
		// The frame runs from (2, 0) to (2, 0), so it has no width and no height.
		BoundingPoint point = new BoundingPoint(new Coordinate(2, 0), new Coordinate(2, 0), Arrays.<Geometry<?>> asList(triangle));
		point.setProportional(true);
		point.setPosition(new Coordinate(3, 0));
		// A frame of no size gives no scale, so the triangle stays as it was.
		assertCoordinates(triangle, 0, 0, 2, 0, 2, 1, 0, 0);
	}

	/** Three points, undo, a new point and undo again go back to the first two points. */
	@Test
	public void undoAfterANewPointGoesBackToThePointsBeforeIt() {
		PolygonTool tool = new PolygonTool();
		tool.next(event(0, 0));
		tool.next(event(4, 0));
		tool.next(event(4, 4));
		tool.undo();
		tool.next(event(0, 4));
		tool.undo();
		// A polygon of (0, 0) and (4, 0) closed back to (0, 0): three coordinates.
		assertCoordinates(tool.getGeometry(), 0, 0, 4, 0, 0, 0);
	}

	/** The same on a polyline and an arrow, which go back to a line of the first two points. */
	@Test
	public void undoAfterANewPointGoesBackToThePointsBeforeItOnALineAndAnArrow() {
		for (AbstractEditorTool tool : new AbstractEditorTool[] { new PolyLineTool(false), new ArrowTool() }) {
			tool.next(event(0, 0));
			tool.next(event(4, 0));
			tool.next(event(4, 4));
			tool.undo();
			tool.next(event(0, 4));
			tool.undo();
			// A line has no closing point, so two coordinates.
			assertCoordinates(tool.getGeometry(), 0, 0, 4, 0);
		}
	}

	/** A point, the arc chosen and a click: with two points there is no arc yet, and both points stay. */
	@Test
	public void arcClickWithTooFewPointsKeepsThePoints() {
		for (AbstractEditorTool tool : new AbstractEditorTool[] { new PolyLineTool(false), new ArrowTool() }) {
			tool.next(event(0, 0));
			for (EditorToolAction action : tool.getToolActions()) {
				// The arc action is found by its name and run directly, with no UI.
				if ("Дуга".equals(action.getName())) {
					action.getAction().run();
				}
			}
			tool.next(event(4, 0));
			assertTrue(tool.isGeometryExists());
		}
	}

	private static Polygon triangle() {
		GeometryFactory factory = new GeometryFactory();
		return new Polygon(factory.createPolygon(factory.createLinearRing(new Coordinate[] { new Coordinate(0, 0), new Coordinate(2, 0),
				new Coordinate(2, 1), new Coordinate(0, 0) }), null));
	}

	/** A left click of the editor at the point. */
	private static EditorEvent event(double x, double y) {
		// The map coordinates come from the EditorEvent; the MouseEvent only gives a single left
		// click on a throwaway panel.
		return new EditorEvent(x, y, new MouseEvent(new JPanel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1));
	}

	private static void assertCoordinates(Geometry<?> geometry, double... xy) {
		Coordinate[] coordinates = geometry.getJtsGeometry().getCoordinates();
		// The geometry's text is the failure message; xy holds x, y pairs, so its length halved is
		// the coordinate count.
		assertEquals(geometry.getJtsGeometry().toString(), xy.length / 2, coordinates.length);
		for (int i = 0; i < coordinates.length; i++) {
			assertTrue(geometry.getJtsGeometry().toString(), Math.abs(coordinates[i].x - xy[2 * i]) < 1e-9 && Math.abs(coordinates[i].y - xy[2 * i + 1]) < 1e-9);
		}
	}

	public static void main(String[] args) throws Exception {
		// Only the first job adds the layer; the second finds it in the container the first one
		// saved.
		if (args[0].equals("first")) {
			addUserLayer();
		}
		DesktopFixture.start();
		LayerManager layers = (LayerManager) Application.getBean("layerManager");
		Layer user = null;
		for (Layer layer : layers.getListAllLayers()) {
			// The last layer with this name wins; with none, user stays null and the steps below
			// fail.
			user = layer.getLayerDescriptor().getName().equals("Мои объекты") ? layer : user;
		}
		if (args[0].equals("first")) {
			// the layer manager opened with a click on its tool, the user layer chosen with a click on its row
			JMapPanel panel = (JMapPanel) Application.getBean("jMapPanel");
			// The button is a private field read by reflection; renaming the field breaks this
			// line.
			Field button = DefaultTools.class.getDeclaredField("buttonLayerManager");
			button.setAccessible(true);
			DesktopFixture.click((Component) button.get(panel.getDefaultTools()));
			Thread.sleep(1000);
			JGroupPanel window = null;
			for (Window w : Window.getWindows()) {
				// The first showing window holding a JGroupPanel; with none, window stays null.
				window = window == null && w.isShowing() ? DesktopFixture.find(w, JGroupPanel.class, null) : window;
			}
			for (GroupElement element : window.getAllAsFlatTree()) {
				if (element.getGroupComponent().getObject() == user) {
					// Clicked 20 px from the row's left edge, halfway down.
					DesktopFixture.click(element.getGroupComponent().getComponent(), 20, element.getGroupComponent().getComponent().getHeight() / 2);
				}
			}
			check(layers.getSelectedLayer() == user, "user layer chosen");
			JMap map = (JMap) Application.getBean("map");
			press("Полигон");
			// The points are metres from the drawing's corner (X, Y), mapped to the screen on each
			// click.
			click(map, 20, 350, InputEvent.BUTTON1_DOWN_MASK);
			click(map, 200, 350, InputEvent.BUTTON1_DOWN_MASK);
			click(map, 200, 530, InputEvent.BUTTON1_DOWN_MASK);
			// A right click on the last point ends the shape before it is saved.
			click(map, 200, 530, InputEvent.BUTTON3_DOWN_MASK);
			press("Сохранить");
			press("Полилиния");
			click(map, 300, 380, InputEvent.BUTTON1_DOWN_MASK);
			click(map, 420, 450, InputEvent.BUTTON1_DOWN_MASK);
			click(map, 420, 450, InputEvent.BUTTON3_DOWN_MASK);
			press("Сохранить");
			press("Заметки");
			click(map, 360, 580, InputEvent.BUTTON1_DOWN_MASK);
			// Gives the note's dialog time to show before its "ОК" is pressed.
			Thread.sleep(1000);
			press("ОК");
			press("Выбрать");
			// (140, 410) lies inside the polygon drawn over 20 to 200 by 350 to 530, so the click
			// selects it; the drag then moves it 100 to the right.
			click(map, 140, 410, InputEvent.BUTTON1_DOWN_MASK);
			Point from = map.mapToScreen(point(140, 410));
			Point to = map.mapToScreen(point(240, 410));
			DesktopFixture.drag(map, from.x, from.y, to.x, to.y);
			new SaveGeometries().execute(layers.getListAllLayers());
		} else {
			int polygons = 0, lines = 0, notes = 0;
			for (Geometry<?> g : user.getGeometries()) {
				// Only a polygon whose left edge is past X + 100 counts: drawn from 20 and moved
				// by 100, it starts at 120.
				polygons += g instanceof Polygon && g.getJtsGeometry().getEnvelopeInternal().getMinX() > X + 100 ? 1 : 0;
				lines += g instanceof Line ? 1 : 0;
				notes += g instanceof NotePoint ? 1 : 0;
			}
			check(polygons == 1 && lines == 1 && notes == 1, "moved polygon, line and note: " + user.getGeometries());
		}
		// Exit code 0 is what the test asserts for the job.
		System.exit(0);
	}

	/** The south-west corner of the drawing, in the town's coordinates. */
	private static final double X = 7291200, Y = 7760500;

	private static MapPoint point(double x, double y) {
		return new MapPoint(X + x, Y + y);
	}

	/** A real click of the button at the point (metres from the drawing's corner). */
	private static void click(JMap map, double x, double y, int button) throws Exception {
		// mapToScreen gives a point relative to the map, so the map's screen origin is added.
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
		// The layer refers to this container by its name, "user".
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
		// The layer goes into the first group of the container.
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
		// No window shows the name: check ends the JVM with code 1.
		check(false, "button " + name);
	}

	private static JComponent find(Component component, String name) {
		// Only a showing component counts, by any JComponent's tool tip or a button's text.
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
