/*
 * Batch routines that work outside the GUI: most start a standalone Spring context, rewrite stored
 * geometry in memory, save it through the geometry storage, run ShutdownApplication and end the
 * JVM with System.exit. sortEdges gives geometries heights from database objects, turns their 2D
 * edges into 3D edges seen from an eye point, sorts them topologically and stores each edge's rank
 * as its z-order. moveGlyphs copies layer geometry between two storages without a context.
 * optimizeColorSwitch indexes each layer spatially for a JMap calculation, and clipEnvelope trims
 * all layers to a fixed rectangle. main runs only clipEnvelope.
 */
package ru.cyneza.geo.app;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.index.SpatialIndex;
import com.vividsolutions.jts.index.strtree.STRtree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ru.cyneza.cryptography.PasswordGenerator;
import ru.cyneza.geo.app.command.ShutdownApplication;
import ru.cyneza.geo.container.geometry.GeometryStorage;
import ru.cyneza.geo.container.geometry.light.LightGeometryStorage;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.GeometryCollection;
import ru.cyneza.geo.geom.Line;
import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.geo.geom.pseudo3d.Edge3D;
import ru.cyneza.geo.geom.pseudo3d.topologicalsort.SortLeaf;
import ru.cyneza.geo.geom.pseudo3d.topologicalsort.TopologicalSort;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.utils.GisUtils;

@Deprecated
/**
 * Class with some static outside tools.
 */
public class ExternalTools {
	
	/**
	 * Height given per floor; a Building with 5 floors and no object height gets geometry height 5
	 * * 3 = 15.
	 */
	private static final int ONE_FLOR_HEIGHT = 3;
	
	/**
	 * Sort pseudo-3D edges and save their z-order
	 */
	public static void sortEdges() {
		System.out.println("Start stand alone application");
		// The context must exist before the getBean calls below, which would otherwise return
		// null.
		Application.runStandalone();

		float z_angl = 1.134464f;
		// z_len grows as the global scale shrinks; loftX and loftY are the x and y parts of a
		// vector of length z_len at angle z_angl.
		float z_len = (float)(1.0/JMap.getGlobalScale());
		float loftX = (float) Math.cos(z_angl) * z_len;
		float loftY = (float) Math.sin(z_angl) * z_len;
		
		System.out.println("Selecting layers with psedo3D feature");
		LayerManager layerManager = (LayerManager) Application.getBean("layerManager");
		DaoManagerFactory daoManagerFactory = (DaoManagerFactory) Application.getBean("daoManagerFactory");
		JMap map = (JMap) Application.getBean("map");
		map.setActive(false);

		List<Layer> layers3D = new ArrayList<Layer>();
		for (Layer layer : layerManager.getListAllLayers()) {
			if (layer.getLayerDescriptor().isPseudo3DAllowed()) {
				layers3D.add(layer);
			}
		}
		
		System.out.println("Setting height for geometries");
		DaoManagerDesktop dm = daoManagerFactory.createDaoManager();
		// One transaction covers every lookup in the loop; it is committed and closed once, after
		// all layers.
		dm.begin();

		for (Layer layer : layers3D) {
			List<Geometry<?>> geometries = layer.getGeometries();
			for (Geometry<?> geometry : geometries) {
				if (geometry.getGeoObjectId() != null) {
					GeoObject geoObject = dm.findById(GeoObject.class, geometry.getGeoObjectId());
					if (geoObject != null) {
						// An explicit object height wins; otherwise a Building with a floor count
						// gets floors * ONE_FLOR_HEIGHT, e.g. 4 floors give 12; otherwise the
						// geometry height stays unchanged.
						if (geoObject.getObjectHeight() == null) {
							if (geoObject instanceof Building) {
								Building building = (Building) geoObject;
								if (building.getFloor() != null) {
									geometry.setGeometryHeight(building.getFloor() * ONE_FLOR_HEIGHT);
								}
							}
						} else {
							geometry.setGeometryHeight(geoObject.getObjectHeight());
						}
					}
				}
			}
		}
		dm.commit();
		dm.close();
		
		System.out.println("Found " + layers3D.size() + " layers, enabling 3D");
		
		List<Edge3D> edges = new ArrayList<Edge3D>();
		// Union of the full extents of all pseudo-3D layers, skipping null extents; at least one
		// layer must have an extent, or extent is still null when minX is read.
		Envelope extent = null; 
		
		for (Layer layer : layers3D) {
			if (layer.getLayerDescriptor().isPseudo3DAllowed()) {
				Envelope extentLayer = layer.getFullExtent();
				if (extentLayer != null) {
					if (extent == null) {
						extent = new Envelope(extentLayer);
					} else {
						extent.expandToInclude(extentLayer);
					}
				}
			}
		}
		
		double minX = extent.getMinX();
		double minY = extent.getMinY();

		// Shifts the world so its minimum corner lands at the origin; the eye then sits at minX +
		// (-minX) - 10 = -10, and likewise -10 on y.
		double worldOffsetX = -minX;
		double worldOffsetY = -minY;
		
		double eyeX = 0 + minX + worldOffsetX - 10;
		double eyeY = 0 + minY + worldOffsetY - 10;
		
		double lx1, ly1, lx2, ly2;
		lx1 = eyeX;
		ly1 = eyeY;
		lx2 = eyeX + loftY;
		ly2 = eyeY - loftX;
		// a, b and c are the coefficients of a*x + b*y + c = 0 for the line through the eye and
		// the eye shifted by (loftY, -loftX), a direction perpendicular to the loft vector; both
		// points satisfy the equation.
		double a = ly1 - ly2;
		double b = lx2 - lx1;
		double c = lx1*ly2 - lx2*ly1;	
		
		for (Layer layer : layers3D) {
			List<Geometry<?>> geometries = layer.getGeometries();
			for (Geometry<?> geometry : geometries) {
				List<Edge2D> edges2D = Arrays.asList(geometry.get2DEdges());
				for(Edge2D edge : edges2D) {
					// Each 2D edge of each geometry becomes one Edge3D built from the loft vector,
					// the line coefficients, the world offset and that geometry's height.
					edges.add(edge.createEdge3D(loftX, loftY, a, b, c, worldOffsetX, worldOffsetY, geometry.getGeometryHeight()));
				}
			}
		}
		
		
		System.out.println("Found " + edges.size() + " edges. Now sorting...");
		List<SortLeaf<Edge3D>> brokenLeafs = new ArrayList<SortLeaf<Edge3D>>();
		// TopologicalSort fills brokenLeafs as it sorts; only its size is used, in the printout
		// below.
		List<Edge3D> sorted = TopologicalSort.sortEdges(edges, brokenLeafs);
		
		System.out.println("Broken polygons count: " + brokenLeafs.size());
		
		int zCount = 0;
		// The z-order is the position in the sorted list: the first edge gets 0, the next 1, and
		// so on, written back to its own geometry by edge number.
		for(Edge3D edge : sorted) {
			edge.getEdge2D().getGeometry().setEdgeZOrder(edge.getEdge2D().getEdgeNum(), zCount);
			zCount++;
		}
		
		System.out.println("Save to file");
		GeometryStorage geometryStorage = (GeometryStorage) Application.getBean("geometryStorage");
		geometryStorage.removeAndSaveGeometry();
		System.out.println("[OK]");

		ShutdownApplication shutdownApplication = new ShutdownApplication();
		shutdownApplication.execute(null);
		System.exit(0);
	}
	
	/**
	 * Pairs the arrays by index, so layersTo needs at least as many entries as layersFrom; source
	 * layer layersFrom[i] is added to target layer layersTo[i].
	 */
	public static void moveGlyphs(String fromDatabase, String toDatabase, long[] layersFrom, long[] layersTo) {
		System.out.println("Start");
		LightGeometryStorage from = new LightGeometryStorage(fromDatabase);
		LightGeometryStorage to = new LightGeometryStorage(toDatabase);
		
		// Both storages get the same generated password before any geometry is read.
		from.setPassword(new PasswordGenerator().generate(7385965, 8));
		to.setPassword(new PasswordGenerator().generate(7385965, 8));
		
		// The target's geometry is loaded before the source layers are added to it.
		to.getAllGeometry();
		
		for(int i = 0; i < layersFrom.length; i++) {
			// The source map is keyed by layer id; it is fetched again on every iteration.
			to.addToSaveLayerGeometries(layersTo[i], from.getAllGeometry().get(layersFrom[i]));
		}
		
		System.out.println("Save");
		to.removeAndSaveGeometry();
		System.out.println("[  OK  ]");
		System.exit(0);		
	}

	public static void optimizeColorSwitch() {
		System.out.println("Start stand alone application");
		Application.runStandalone();
	
		LayerManager layerManager = (LayerManager) Application.getBean("layerManager");
	
		for (Layer layer : layerManager.getListAllLayers()) {
			calculateOptimizeSwitchColor(layer.getGeometries());
		}
	
		System.out.println("Save to file");
		GeometryStorage geometryStorage = (GeometryStorage) Application.getBean("geometryStorage");
		geometryStorage.removeAndSaveGeometry();
		System.out.println("[OK]");
	
		ShutdownApplication shutdownApplication = new ShutdownApplication();
		shutdownApplication.execute(null);
		System.exit(0);
	}

	/**
	 * Builds an STRtree over the envelopes of all given geometries so that JMap can query
	 * neighbours by area.
	 */
	private static void calculateOptimizeSwitchColor(Collection<Geometry<?>> quered) {
		SpatialIndex index = new STRtree();
		for(Geometry<?> geometry : quered) {
			index.insert(geometry.getEnvelope(), geometry);
		}

		JMap.calculateOptimizeSwitchColor(quered, index);
	}

	private static void clipEnvelope() {
		System.out.println("Start stand alone application");
		Application.runStandalone();
		
		LayerManager layerManager = (LayerManager) Application.getBean("layerManager");
		JMap map = (JMap) Application.getBean("map");
		map.setActive(false);
		
		((GeometryStorage) Application.getBean("geometryStorage")).invokeLoadGeometryAndWait();
		
		// JTS takes the arguments as (x1, x2, y1, y2), so this rectangle spans x 9660519 to
		// 9734825 and y 7056858 to 7130484. The storage load just above blocks until the geometry
		// is present.
		Envelope envelope = new Envelope(9660519.0, 9734825.0, 7056858.0, 7130484.0);
		Polygon queryPolygon = GisUtils.createPolygon(envelope);
		
		for (Layer layer : layerManager.getListAllLayers()) {
			clipLayer(queryPolygon, layer);
		}
		
		System.out.println("Save to file");
		GeometryStorage geometryStorage = (GeometryStorage) Application.getBean("geometryStorage");
		geometryStorage.removeAndSaveGeometry();
		System.out.println("[OK]");
	
		ShutdownApplication shutdownApplication = new ShutdownApplication();
		shutdownApplication.execute(null);
		System.exit(0);		
	}

	@SuppressWarnings("unchecked")
	private static void clipLayer(Polygon queryPolygon, Layer layer) {
		// Geometry fully covered by the rectangle is kept as is; geometry outside it is removed.
		// Intersecting geometry is replaced by its intersection only when the result has the same
		// JTS kind, else removed. For example, a polygon touching the rectangle only along a side
		// yields a LineString and is dropped, and one split into pieces yields a MultiPolygon and
		// is dropped too. Intersecting geometries of other classes are kept unchanged.
		Iterator<Geometry<?>> iterator = layer.getGeometries().iterator();
		while(iterator.hasNext()) {
			Geometry<?> geometry = iterator.next();
			// covers is tested first, so geometry fully inside skips the intersection work.
			if (queryPolygon.covers(geometry.getJtsGeometry())) {
				continue;
			} else if (queryPolygon.intersects(geometry.getJtsGeometry())) {
				if (geometry instanceof ru.cyneza.geo.geom.Polygon) {
					com.vividsolutions.jts.geom.Geometry intersection = geometry.getJtsGeometry().intersection(queryPolygon);
					if (intersection instanceof Polygon) {
						((ru.cyneza.geo.geom.Polygon)geometry).setJtsGeometry((Polygon) intersection);
					} else {
						// Removal goes through the iterator so the list can shrink while it is
						// walked.
						iterator.remove();
					}
				} else if (geometry instanceof Line) {
					com.vividsolutions.jts.geom.Geometry intersection = geometry.getJtsGeometry().intersection(queryPolygon);
					if (intersection instanceof LineString) {
						((Line)geometry).setJtsGeometry((LineString) intersection);
					} else {
						iterator.remove();
					}
				} else if (geometry instanceof GeometryCollection) {
					com.vividsolutions.jts.geom.Geometry intersection = geometry.getJtsGeometry().intersection(queryPolygon);
					if (intersection instanceof com.vividsolutions.jts.geom.GeometryCollection) {
						((GeometryCollection)geometry).setJtsGeometry((com.vividsolutions.jts.geom.GeometryCollection) intersection);
					} else {
						iterator.remove();
					}
				}
			} else {
				iterator.remove();
			}
		}
	}
	
	/**
	 * Only clipEnvelope runs from here; the other routines need their own callers.
	 */
	public static void main(String[] args) {
		clipEnvelope();
	}
	
}
