/*
 * Assembles one geometry file for the assembly area from the export layers, sorted by zorder. For
 * each layer not excluded, it queries the layer's table inside the bounds, clips the results and
 * fills labels and heights from geo objects. Each result goes into a file geometry storage under
 * the layer id. Glyph layers wait until their direction layers are stored, and then LOD layers are
 * derived from fixed source layers. The storage is saved, an R-tree index is written beside it as
 * the file name plus ".tree", and the saved file is simplified in place. The lastGeometryId field
 * carries the highest issued id through loading, glyphs and LOD, so each new id follows the last.
 */
package ru.cyneza.geo.assembler.copiers;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.pellatec.geometry.GeoGeometry;
import ru.pellatec.geometry.GeometryStorage;
import ru.pellatec.geometry.impl.FileGeometryStorage;
import ru.pellatec.geometry.impl.GeoGeometryBuilder;
import ru.pellatec.glyph.creator.GlyphCreator;
import ru.pellatec.glyph.creator.GlyphCreatorToolkit;
import ru.pellatec.glyph.creator.LayoutProperites;
import ru.pellatec.glyph.creator.impl.QuadTreeOverlapController;
import ru.pellatec.qt.GeometryToolkit;
import ru.pellatec.rtree.STRtree;
import ru.pellatec.rtree.io.STRNodeIOUtils;
import ru.pellatec.simplifier.Simplify;
import ru.pellatec.tiny.stream.DataOutputStream;
import ru.cyneza.container.GeometryContainer;
import ru.cyneza.container.builder.DatabaseDataSource;
import ru.cyneza.container.builder.PostgressGeometryContainerBuilder;
import ru.cyneza.container.chachestrategy.BasicCahceEnvelopeStrategy;
import ru.cyneza.geo.assembler.utils.AssemblerConst;
import ru.cyneza.geo.assembler.utils.AssemblyDescriptor;
import ru.cyneza.geo.dao.ejb3.EJB3RSExportLayerDao;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.Line;
import ru.cyneza.geo.models.RSExportLayer;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.render.geom.BridgeGeometryCollection;
import ru.cyneza.geo.render.geom.BridgeLine;
import ru.cyneza.geo.render.geom.DesktopGeometryFactory;
import ru.cyneza.geo.render.geom.Glyph;
import ru.cyneza.geo.render.geom.RailwayGeometryCollection;
import ru.cyneza.geo.render.geom.RailwayLine;
import ru.cyneza.geo.render.geom.TramwayGeometryCollection;
import ru.cyneza.geo.render.geom.TramwayLine;
import ru.cyneza.geo.render.geom.advanced.StationPoint;
import ru.cyneza.geo.utils.GisUtils;

/**
 * одна из задач, которая будет вызвана одним процессом
 * <p/>
 * <ol>
 * <li>вытащить по зумкам нужные слои</li>
 * <li>упричастить с геообъектом</li>
 * <li>построить тайловый индекс</li>
 * <li>если нужно построить симплифайд-слои</li>
 * </ol>
 */
public class GeometryCopierV2 {

	/**
	 * Diameter given to each StationPoint built from the centroid of a station geometry.
	 */
	private final static int STATION_DIAMETER = 12;
	/**
	 * Fixed height given to every geometry of the panorama layer.
	 */
	private final static int DEFAULT_HEIGHT = 12;
	/**
	 * Added to a source layer id to form the id of its LOD layer.
	 */
	private final static int LOD_LEVEL_1_PREFIX = 100000;
	private final static int LOD_LEVEL_2_PREFIX = 200000;
	/**
	 * Gap between the highest loaded geometry id and the first glyph id: with a maximum loaded id
	 * of 5000 the first glyph gets 6001.
	 */
	private final static int LAST_GEOMETRY_ID_OFFSET = 1000;

	private final static String STATION_LAYER = "stationlayer";
	private final static String RAILWAY_LAYER = "railway";
	private final static String FEATURE_LAYER = "featurelayer";
	private final static String BRIDGE_LAYER = "bridges";
	private final static String TRAMWAY_LAYER = "tram_routes";
	private final static String PANORAMA_LAYER = "panorams";
	private final static String GLYPH_LAYER = "glyph";

	/**
	 * Height per floor for a building with no explicit height: 5 floors give 15.
	 */
	private final static Integer ONE_FLOR_HEIGHT = 3;
	protected final static Logger LOGGER = LoggerFactory.getLogger(GeometryCopierV2.class);

	private final static boolean BUILD_LOD_LEVEL_2 = false;

	private File geometryFile;
	private EntityManager sourceEntityManager;
	private DataSource geometryDataSource;
	private String catalogFromDb;
	private String tableSchema = "public";
	/**
	 * Highest geometry id seen or issued so far; raised while loading, then advanced by glyph and
	 * LOD creation.
	 */
	private long lastGeometryId = 0;
	/**
	 * Must be set before run, which calls isValid on it first.
	 */
	private GeometryAssemblerBounds bounds;

	/**
	 * Сортировка слоёв по zorder
	 */
	private Comparator<RSExportLayer> layersComporator = new Comparator<RSExportLayer>() {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public int compare(RSExportLayer o1, RSExportLayer o2) {
			// Ascending zorder, so lower zorder layers are loaded and stored first, and glyph
			// layers are collected in the same order.
			return o1.getZorder() - o2.getZorder();
		}
	};

	/**
	 * Результирющий файл
	 *
	 * @param geometryFile the geometryFile to set
	 */
	public void setResultFile(File geometryFile) {
		this.geometryFile = geometryFile;
	}

	public void setGeometryDataSource(DataSource dataSource) {
		this.geometryDataSource = dataSource;
	}

	/**
	 * Сорс структур геометрий
	 *
	 * @param entityManager the entityManagerFrom to set
	 */
	public void setEmFrom(EntityManager entityManager) {
		this.sourceEntityManager = entityManager;
	}


	/**
	 * Созданём source контейнер для аттрибутов
	 *
	 * @param exportLayer слой экспорта
	 * @return контейнер геометрий или null, если у слоя нет таблицы
	 * @throws Exception
	 */
	private GeometryContainer createGeometryContainerForTable(
		final RSExportLayer exportLayer) throws Exception {
		// Checked before the table name, so a missing catalog fails every layer; run catches the
		// exception and skips the layer.
		if (catalogFromDb == null) {
			throw new IllegalArgumentException("Need catalogFromDb");
		}
		String tableName = exportLayer.getTableName();
		// A null return makes run store nothing for this layer.
		if (tableName == null) {
			LOGGER.warn("Need table name from layer [{}], cancel export layer.",
				new Object[]{exportLayer.getLayerName()});
			return null;
		}

		// Feature layers make the container read feature metadata.
		boolean isFeatureLevel = false;
		if (FEATURE_LAYER.equals(exportLayer.getType())) {
			isFeatureLevel = true;
		}
		final DesktopGeometryFactory geometryFactory = new DesktopGeometryFactory(
			true);
		geometryFactory.setConvexCheck(true);

		// Railway, bridge and tram layer types swap the line and multi-line classes the factory
		// produces for their render types; other types keep the factory defaults.
		if (RAILWAY_LAYER.equals(exportLayer.getType())) {
			geometryFactory.setPrototype(LineString.class, RailwayLine.class);
			geometryFactory.setPrototype(MultiLineString.class, RailwayGeometryCollection.class);
		} else if (BRIDGE_LAYER.equals(exportLayer.getType())) {
			geometryFactory.setPrototype(LineString.class, BridgeLine.class);
			geometryFactory.setPrototype(MultiLineString.class, BridgeGeometryCollection.class);
		} else if (TRAMWAY_LAYER.equals(exportLayer.getType())) {
			geometryFactory.setPrototype(LineString.class, TramwayLine.class);
			geometryFactory.setPrototype(MultiLineString.class, TramwayGeometryCollection.class);
		}
		// The schema goes to setTableCatalog and catalogFromDb to setTableDatabase; the cache
		// strategy is built with 0.
		return new PostgressGeometryContainerBuilder(
			new DatabaseDataSource(geometryDataSource, false),
			geometryFactory).setTableName(tableName).setTableCatalog(
			tableSchema).setTableDatabase(catalogFromDb).setCahaceStrategy(
			new BasicCahceEnvelopeStrategy(0)).setUseFeatureMetaData(
			isFeatureLevel).setLayerDescriptor(new AssemblyDescriptor()).build();
	}

	/**
	 * @param bounds границы сборки
	 */
	public void setBounds(GeometryAssemblerBounds bounds) {
		this.bounds = bounds;
	}

	public void run() {

		// Invalid bounds end the job before the layer list is read or any file is written.
		if (!bounds.isValid()) {
			LOGGER.error("Assembly bounds is invalid");
			return;
		}

		LOGGER.info("Geometry copier new job "
			+ geometryFile);

		List<Geometry<?>> geometry3D = new ArrayList<Geometry<?>>(); // параметры геометрий для 3D режима

		List<RSExportLayer> allLayers;
		try {
			EJB3RSExportLayerDao exportLayerDao = new EJB3RSExportLayerDao(
				sourceEntityManager);
			// A failure reading the layer list aborts the whole job without any output.
			allLayers = exportLayerDao.findAll();
			Collections.sort(allLayers, layersComporator);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return;
		}
		GeometryStorage geometryStorage = new FileGeometryStorage(geometryFile,
			AssemblerConst.INSTANCE.getGeometryVersion());

		// глобальный масштаб отрисовки
		System.setProperty("4geo.globalScale", "0.577586207");
		// String.matches needs the pattern to match the whole table name; a layer with no table
		// name is never excluded here.
		String excludeLayersRegExp = AssemblerConst.INSTANCE.getExcludeLayersRegExp();

		List<RSExportLayer> glyphLayers = new ArrayList<RSExportLayer>();

		for (RSExportLayer layer : allLayers) {
			if (layer.getTableName() != null && layer.getTableName().matches(excludeLayersRegExp)) {
				continue;
			}

			// слои с глифами сохраняем на потом
			if (GLYPH_LAYER.equals(layer.getType())) {
				// Glyphs are built from the lines of a direction layer, so they can only be made
				// once all geometry layers are in storage.
				glyphLayers.add(layer);
				continue;
			}

			try {
				// Declared outside the inner try so whatever was collected before a failure is
				// still written to storage.
				Set<Geometry<?>> quered = new HashSet<Geometry<?>>();

				try {
					// Перебираем слои в проекте и забираем у них загональники
					GeometryContainer geometryContainer = createGeometryContainerForTable(layer);

					// запрашиваем геометрию слоя в границах сборки
					if (geometryContainer != null) {
						// The bounds may hold several parts; each part is queried by its envelope
						// and clipped to that envelope's rectangle, not to the part's exact shape.
						// The set keeps one entry for geometries that equals treats as the same
						// when envelopes overlap.
						com.vividsolutions.jts.geom.Geometry geometry = bounds.getGeometry();
						for (int i = 0; i < geometry.getNumGeometries(); i++) {
							Envelope queryEnvelope = geometry.getGeometryN(i).getEnvelopeInternal();
							Polygon queryPolygon = GisUtils.createPolygon(queryEnvelope);

							List<Geometry<?>> query = geometryContainer.query(queryEnvelope);
							clipLayer(queryPolygon, query);

							for (Geometry<?> geom : query) {
								// Only geometries kept by clipping raise the maximum.
								lastGeometryId = Math.max(geom.getId(), lastGeometryId);
								actualize(geom, layer, geometryContainer);
								quered.add(geom);
							}
						}

						if (layer.isPseudo3DAllowed()) {
							geometry3D.addAll(quered);
						}

						LOGGER.info("For layer {}, loaded polygon count {}", layer.getTableName(), quered.size());
					}
				} catch (Exception e) {
					LOGGER.error(e.getMessage());
					LOGGER.debug(e.getMessage(), e);
				}

				for (Geometry<?> geometry : quered) {
					GeoGeometry g;
					// A station becomes a point at the centroid of its geometry, carrying the
					// original geo fields.
					if (STATION_LAYER.equals(layer.getType())) {
						StationPoint point = new StationPoint(geometry.getJtsGeometry().getCentroid(), STATION_DIAMETER);
						geometry.copyGeoFields(point);
						g = DesktopGeometryConverter.convert(point);
					} else {
						g = DesktopGeometryConverter.convert(geometry);
					}
					// Stored under the export layer id; createGlyphs and buildLOD later read
					// layers back by these ids.
					geometryStorage.addGeometry(layer.getId(), g);
				}

			} catch (Exception e) {
				LOGGER.error(e.getMessage(), e);
			}
		}

		// после того, как все слои с геометрией загружены создаём слои с глифами
		LOGGER.info("Createing glyphs, lastGeometryId = " + lastGeometryId);
		// Glyph ids start past the offset, and createGlyphs writes the last one back to the field
		// so the LOD step continues from it.
		createGlyphs(glyphLayers, geometryStorage, lastGeometryId + LAST_GEOMETRY_ID_OFFSET);
		LOGGER.info("Making LOD level 1");

		// создаём уровни LOD
		GeometryLODSimplifier areaSimplifier = new GeometryLODSimplifier(1000d,
			GeometryLODSimplifier.MAKE_CONVEX | GeometryLODSimplifier.ENLARGE_SMALL);
		// Side sizes become area thresholds, so 1000 gives 1,000,000 and 500 gives 250,000.
		// Neither option set includes JOIN_SMALL, so pieces left below the threshold are dropped
		// rather than merged.
		GeometryLODSimplifier riverSimplifier = new GeometryLODSimplifier(500d, GeometryLODSimplifier.DEFAULT);
		// Layer ids 5, 7, 8 and 43 are simplified into layer id plus the prefix, so for example 5
		// becomes 100005. These run after the glyphs, so their ids continue after the last glyph
		// id, which createGlyphs stores in lastGeometryId.
		buildLOD(5, geometryStorage, areaSimplifier, LOD_LEVEL_1_PREFIX);
		buildLOD(7, geometryStorage, riverSimplifier, LOD_LEVEL_1_PREFIX);
		buildLOD(8, geometryStorage, areaSimplifier, LOD_LEVEL_1_PREFIX);
		buildLOD(43, geometryStorage, areaSimplifier, LOD_LEVEL_1_PREFIX);

		LOGGER.info("Save geometry");
		try {
			// A failed save is only logged; the index and simplify steps still run.
			geometryStorage.save();
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		LOGGER.info("Write rtree index file");

		// пишем файл совместимый с RTree
		try {
			Map<Long, STRtree> indexes = geometryStorage.getIndexes();
			// For each layer, in the map's key order, a layer id narrowed to int is followed by
			// the tree root written by STRNodeIOUtils.
			DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(geometryFile.toString() + ".tree"), false);
			for (Long layerId : indexes.keySet()) {
				outputStream.writeInt(layerId.intValue());
				STRtree index = indexes.get(layerId);
				STRNodeIOUtils.writeBoundable(index.getRoot(), outputStream);
			}
			outputStream.close();
		} catch (Exception e) {
			// Unlike the save, failures here and in simplification are rethrown and end the job.
			LOGGER.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}

		try {
			LOGGER.info("Start geometry simplifier with threshlod 1");
			// Reads and overwrites the same file with tolerance 1, so it must run after the save.
			Simplify.simplify(geometryFile, geometryFile, 1d);
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			throw new RuntimeException(e);
		}

		LOGGER.info("Geometry copier job done "
			+ geometryFile);
	}

	/**
	 * Recursively replaces collections, nested ones included, by their leaf parts in order; a
	 * non-collection is added as is.
	 */
	private void flatten(com.vividsolutions.jts.geom.Geometry geometry, Collection<com.vividsolutions.jts.geom.Geometry> container) {
		if (geometry instanceof GeometryCollection) {
			for (int i = 0; i < geometry.getNumGeometries(); i++) {
				flatten(geometry.getGeometryN(i), container);
			}
		} else {
			container.add(geometry);
		}
	}


	private void buildLOD(long layer, GeometryStorage geometryStorage, GeometryLODSimplifier lodSimplifier, long lodPrefix) {
		// The cast throws ClassCastException for any other storage type.
		FileGeometryStorage fileGeometryStorage = (FileGeometryStorage) geometryStorage;
		List<com.vividsolutions.jts.geom.Geometry> flat = new ArrayList<com.vividsolutions.jts.geom.Geometry>();
		// Multi-part geometries are split so the simplifier sees single parts.
		for (GeoGeometry g : fileGeometryStorage.getLayer(layer)) {
			flatten(g.getGeometry(), flat);
		}

		long targetLayer = layer + lodPrefix;
		List<com.vividsolutions.jts.geom.Geometry> lodGeometries = lodSimplifier.lod(flat);
		LOGGER.info("Lod " + layer + " -> " + targetLayer + ", geometries count " + flat.size() + "->" + lodGeometries.size());
		// The simplifier may merge or drop parts but not add them; more outputs than inputs stops
		// the job.
		if (lodGeometries.size() > flat.size()) {
			throw new IllegalStateException("LOD geometry count > original count");
		}
		for (com.vividsolutions.jts.geom.Geometry geometry : lodGeometries) {
			// Only polygons can be stored; any other output type ends the job with an exception.
			if (geometry instanceof Polygon) {
				Polygon polygon = (Polygon) geometry;
				// Ids continue after the last issued id, and the field is incremented before each
				// use.
				GeoGeometryBuilder builder = GeoGeometryBuilder.polygon(++lastGeometryId, polygon, GeometryToolkit.isConvex(polygon.getCoordinates()));
				fileGeometryStorage.addGeometry(targetLayer, builder.geometry());
			} else {
				throw new IllegalStateException("Unsupported geometry type " + geometry.getClass().getName());
			}
		}
	}


	/**
	 * The parameter hides the field; the last id issued here is written back to the field.
	 */
	private void createGlyphs(List<RSExportLayer> glyphLayers, GeometryStorage geometryStorage, long lastGeometryId) {

		if (geometryStorage instanceof FileGeometryStorage) {
			FileGeometryStorage fileGeometryStorage = (FileGeometryStorage) geometryStorage;

			QuadTreeOverlapController overlapController = new QuadTreeOverlapController();
			GlyphCreator glyphCreator = new GlyphCreator(overlapController);

			// слои с глифами обходим в обратном порядке
			for (int i = glyphLayers.size() - 1; i >= 0; i--) {
				Long layerId = glyphLayers.get(i).getId();
				Long directionLayerId = glyphLayers.get(i).getDirectionLayerId();
				// Every glyph layer needs a direction layer; one without it aborts the glyph step,
				// and run has no catch around that call.
				if (directionLayerId == null) {
					throw new IllegalArgumentException("Glyph layer with id# " + layerId + " have null directionLayerId");
				}

				List<GeoGeometry> layer = fileGeometryStorage.getLayer(directionLayerId);
				List<Glyph> layerGlyphs = new ArrayList<Glyph>();
				for (GeoGeometry geoGeometry : layer) {
					// Only the line parts of each direction geometry are used, labelled with that
					// geometry's label.
					Collection<Glyph> generatedGlyphs = glyphCreator.create(
						GlyphCreatorToolkit.onlyLines(geoGeometry.getGeometry()), geoGeometry.getLabel());

					// для каждого глифа создаём новый ид
					for (Glyph glyph : generatedGlyphs) {
						// Pre-increment: with a start of 6000 the first glyph gets 6001.
						glyph.setId(++lastGeometryId);
					}

					layerGlyphs.addAll(generatedGlyphs);
				}

				// создаём линии глифов и сразу сохраняем
				for (Glyph glyph : layerGlyphs) {
					// Line strings are built only after every glyph of the layer has an id, using
					// the shared layout font and render context.
					glyph.createGlyphLineString(LayoutProperites.getFont(), LayoutProperites.getFontrendercontext());
					geometryStorage.addGeometry(layerId, DesktopGeometryConverter.convert(glyph));
				}
				LOGGER.info("Saved glyph layer id#" + layerId + ", glyph count: " + layerGlyphs.size());
			}
			// With no glyphs the field becomes the start value, the maximum loaded id plus the
			// offset.
			this.lastGeometryId = lastGeometryId;
		} else {
			throw new IllegalStateException("GeometryStorage must be an FileGeometryStorage instance, but was: "
				+ geometryStorage.getClass().getCanonicalName()
			);
		}
	}


	/**
	 * Heights are set in order and later steps overwrite earlier ones: object height or floors,
	 * then the line width for direction and bridge layers, then the fixed panorama height.
	 */
	private void actualize(Geometry<?> g, RSExportLayer layer, GeometryContainer geometryContainer) {

		// Актуализация лейблов и высот для геометрий
		if (g.getGeoObjectId() != null) {

			// If the linked geo object is not found, label and height are left untouched.
			GeoObject object =
				sourceEntityManager.find(GeoObject.class, g.getGeoObjectId());

			if (object != null) {
				g.setLabelString(object.getMapLabel());

				// An explicit object height wins; a building without one gets floors times
				// ONE_FLOR_HEIGHT, and without floors no height is set.
				if (object.getObjectHeight() != null) {
					g.setGeometryHeight(object.getObjectHeight());
				} else if ((object instanceof Building) ) {
					Building building = (Building)object;
					if(building.getFloor() != null) {
						g.setGeometryHeight(building.getFloor() * ONE_FLOR_HEIGHT);
					}
				}

			}
		}

		// для мостов и направлений берём ширину линии
		if (isDirectionLayer(layer) || BRIDGE_LAYER.equals(layer.getType())) {
			try {
				// The width comes from the container's "width" attribute and is converted from
				// whichever of the four numeric types it has; any other type is only logged.
				Object width = geometryContainer.getAttributeValue(g.getId(), "width");
				if (width instanceof Double) {
					g.setGeometryHeight((Double) width);
				} else if (width instanceof Integer) {
					g.setGeometryHeight(((Integer) width).intValue());
				} else if (width instanceof Long) {
					g.setGeometryHeight(((Long) width).longValue());
				} else if (width instanceof Float) {
					g.setGeometryHeight(((Float) width).floatValue());
				} else {
					LOGGER.warn("Unknown class for line width: " + width.getClass().getCanonicalName());
				}
			} catch (Throwable e) {
				LOGGER.warn("Can`t get line width for geometry id# " + g.getId() + ", " + e.getMessage());
			}
		}

		// панорамы => фиксированная высота
		if (PANORAMA_LAYER.equals(layer.getType())) {
			g.setGeometryHeight(DEFAULT_HEIGHT);
		}
	}

	private boolean isDirectionLayer(RSExportLayer layer) {
		return layer.isDirection();
	}

	/**
	 * Edits the list in place. Geometries covered by the rectangle stay as they are, those not
	 * touching it are removed, and those partly inside are cut to it. A cut polygon or line whose
	 * result is not a single polygon or line string is removed, while a collection always keeps
	 * its cut result. Other geometry types that are only partly inside are kept uncut. An
	 * exception leaves that geometry in the list.
	 */
	private static void clipLayer(Polygon queryPolygon, List<Geometry<?>> geometries) {

		Iterator<Geometry<?>> iterator = geometries.iterator();

		while (iterator.hasNext()) {
			Geometry<?> geometry = iterator.next();

			try {
				if (!queryPolygon.covers(geometry.getJtsGeometry())) {

					if (queryPolygon.intersects(geometry.getJtsGeometry())) {

						if (geometry instanceof ru.cyneza.geo.geom.Polygon) {
							com.vividsolutions.jts.geom.Geometry intersection =
								geometry.getJtsGeometry().intersection(queryPolygon);

							if (intersection instanceof Polygon) {

								((ru.cyneza.geo.geom.Polygon) geometry).setJtsGeometry(
									(Polygon) intersection);

								geometry.init();

							} else {
								iterator.remove();
							}

						} else if (geometry instanceof Line) {

							com.vividsolutions.jts.geom.Geometry intersection =
								geometry.getJtsGeometry().intersection(queryPolygon);

							if (intersection instanceof LineString) {

								((Line) geometry).setJtsGeometry((LineString) intersection);

								geometry.init();

							} else {
								iterator.remove();
							}

						} else if (geometry
							instanceof ru.cyneza.geo.geom.GeometryCollection) {

							com.vividsolutions.jts.geom.Geometry intersection =
								geometry.getJtsGeometry().intersection(queryPolygon);

							if (intersection instanceof GeometryCollection) {

								((ru.cyneza.geo.geom.GeometryCollection) geometry).setJtsGeometry(
									(GeometryCollection) intersection);

								geometry.init();

							} else {

								// A cut collection that leaves only one line comes back as a
								// LineString, so it is wrapped to keep the collection type the
								// wrapper expects.
								GeometryCollection collection =
									GisUtils.getGeometryFactory().createGeometryCollection(new com.vividsolutions.jts.geom.Geometry[]{
										intersection
									});

								((ru.cyneza.geo.geom.GeometryCollection) geometry).setJtsGeometry(collection);

								geometry.init();

							}
						}

					} else {
						iterator.remove();
					}
				}
			} catch (Exception e) {
				LOGGER.error("Cliplayer exception :{}", e.getMessage());
				LOGGER.debug(e.getMessage(), e);
			}
		}
	}

	/**
	 * @param catalogFrom the catalogFrom to set
	 */
	public void setCatalogFrom(String catalogFrom) {
		this.catalogFromDb = catalogFrom;
	}

	/**
	 * @return the tableSchema
	 */
	public String getTableSchema() {
		return tableSchema;
	}

	/**
	 * @param tableSchema the tableSchema to set
	 */
	public void setTableSchema(String tableSchema) {
		this.tableSchema = tableSchema;
	}

	public void setSort3D(boolean sort3D) {
	}
}
