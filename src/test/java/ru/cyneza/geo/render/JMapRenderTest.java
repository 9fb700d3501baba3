/*
 * Builds a two-layer map from geometries written to a temporary storage file and read back, then
 * checks drawn pixel colours and one zoom step. createMap saves two squares under layer id 1 and a
 * line and a point under id 2. It then reopens the file and waits for loading, wraps each id in a
 * styled vector layer, and hands both layers to a 200 by 200 JMap through a MapContext. pixelAt
 * paints the whole map into a fresh image on each call, so a change made between calls, such as
 * hiding a layer, shows in the next sample.
 */
package ru.cyneza.geo.render;

import static org.junit.Assert.assertEquals;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.cyneza.geo.container.geometry.GeometryStorageContainer;
import ru.cyneza.geo.container.geometry.serialize.SerializeGeometryStorage;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.layers.DesktopStyle;
import ru.cyneza.geo.layers.DesktopStyleContainer;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.VectorGeometryLayer;
import ru.cyneza.geo.layers.container.LinksManager;
import ru.cyneza.geo.map.MapContext;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.render.geom.Line;
import ru.cyneza.geo.render.geom.Point;
import ru.cyneza.geo.render.geom.Polygon;
import ru.cyneza.geo.render.strategy.DefaultMapRenderingStrategy;

/**
 * Draws a map of two layers read from a geometry storage file into an image.
 */
public class JMapRenderTest {

	/**
	 * Returned by the style proxy as the map background, so a pixel outside every shape must have
	 * exactly this colour.
	 */
	private static final Color BACKGROUND = new Color(240, 240, 230);
	/**
	 * Used as both fill and stroke of the house layer, so a point inside a square reads this
	 * colour whether fill or outline covers it.
	 */
	private static final Color HOUSE = new Color(200, 120, 40);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final GeometryFactory factory = new GeometryFactory();
	private JMap map;
	private Layer houses;

	@Before
	public void createMap() throws Exception {
		// Set before the storage, layers and map are created, so any of them that reads it during
		// construction sees it.
		System.setProperty("4geo.globalScale", "1");
		String file = folder.newFile("geometry.bin").getPath();
		SerializeGeometryStorage storage = new SerializeGeometryStorage(file);
		storage.addToSaveLayerGeometries(1L, Arrays.<Geometry<?>> asList(polygon(100, 100, 300, 300), polygon(500, 400, 700, 600)));
		storage.saveLayerGeometries(2L, Arrays.<Geometry<?>> asList(new Line(factory.createLineString(new Coordinate[] { new Coordinate(100, 700), new Coordinate(800, 700) })),
				new Point(factory.createPoint(new Coordinate(800, 100)))));
		// A new storage on the same file makes the layers use the saved geometries read from disk,
		// and the wait ensures loading has finished before the layers index them.
		storage = new SerializeGeometryStorage(file);
		storage.invokeLoadGeometryAndWait();

		DesktopStyleContainer styles = new DesktopStyleContainer(new File(folder.getRoot(), "styles.bin").getPath());
		houses = layer(styles, storage, 1L, HOUSE);
		Layer roads = layer(styles, storage, 2L, Color.BLUE);

		map = new JMap(style());
		map.setSize(200, 200);
		map.setActive(true);
		map.setMapRenderingStrategy(new DefaultMapRenderingStrategy());
		MapContext context = new MapContext();
		context.setMap(map);
		context.set(new ArrayList<Layer>(Arrays.asList(houses, roads)));
	}

	@Test
	public void drawsVisibleLayers() {
		// (200, 200) is the centre of the first square, which spans 100..300 on both axes.
		assertEquals(HOUSE.getRGB(), pixelAt(200, 200));
		// (400, 300) lies right of the first square, below the second, which starts at y 400, and
		// away from the road at y 700, so only background shows.
		assertEquals(BACKGROUND.getRGB(), pixelAt(400, 300));
		houses.setVisible(false);
		assertEquals(BACKGROUND.getRGB(), pixelAt(200, 200));
	}

	@Test
	public void zoomStepKeepsPointInPlace() {
		double width = map.getEnvelope().getWidth();
		int x = map.mapToScreenX(300);
		int y = map.mapToScreenY(300);
		map.getZoomStrategy().zoomIn(300, 300);
		// One zoom-in step halves the envelope width: a width w becomes w / 2.
		assertEquals(width / 2, map.getEnvelope().getWidth(), 1e-6);
		// The zoom centre keeps its screen position to within one pixel on both axes.
		assertEquals(x, map.mapToScreenX(300), 1);
		assertEquals(y, map.mapToScreenY(300), 1);
	}

	private int pixelAt(double x, double y) {
		BufferedImage image = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		map.paint(g);
		g.dispose();
		// The map point is converted with the map's current transform, so the sample follows the
		// same map point after a zoom.
		return image.getRGB(map.mapToScreenX(x), map.mapToScreenY(y));
	}

	private Polygon polygon(double x1, double y1, double x2, double y2) {
		// The ring repeats its first corner at the end, since JTS requires a closed ring; the null
		// means the polygon has no holes.
		return new Polygon(factory.createPolygon(factory.createLinearRing(new Coordinate[] { new Coordinate(x1, y1), new Coordinate(x2, y1), new Coordinate(x2, y2),
				new Coordinate(x1, y2), new Coordinate(x1, y1) }), null));
	}

	/**
	 * Registers a style with fill and stroke in one colour, points a descriptor for the storage
	 * layer id at that style by name, and builds a vector layer over the storage; rebuildIndex
	 * runs after the container is set so the index covers the loaded geometries.
	 */
	private Layer layer(DesktopStyleContainer styles, SerializeGeometryStorage storage, long id, Color fill) {
		DesktopStyle style = new DesktopStyle();
		style.setStyleName("style" + id);
		style.setColorFill(fill);
		style.setColorStroke(fill);
		styles.addStyle(style);
		LayerDescriptor descriptor = new LayerDescriptor(styles);
		descriptor.setId(id);
		descriptor.setName("layer" + id);
		descriptor.setStyle(style.getStyleName());
		descriptor.setActive(true);
		VectorGeometryLayer layer = new VectorGeometryLayer(descriptor);
		layer.setGeometryContainer(new GeometryStorageContainer(descriptor, storage, new LinksManager()));
		layer.rebuildIndex();
		return layer;
	}

	/** The GUI style: only the map colours are asked for while drawing. */
	private static Style style() {
		// Only the background getter returns a colour; methods returning arrays get an empty Color
		// array and all others get null.
		return (Style) Proxy.newProxyInstance(Style.class.getClassLoader(), new Class<?>[] { Style.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("getMapBackgorund")) {
					return BACKGROUND;
				}
				return method.getReturnType().isArray() ? new Color[0] : null;
			}
		});
	}
}
