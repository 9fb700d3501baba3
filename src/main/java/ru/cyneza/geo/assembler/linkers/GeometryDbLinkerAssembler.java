/*
 * Unpacks a zipped desktop database and a zipped geometry archive into a new temporary work
 * directory, then adds data built from the server and from that unpacked data. link() runs every
 * step in a fixed order: layer descriptors, styles and name-to-server-id links from the server's
 * export layers; a brother-chain cache, a routing graph and organization pins from the unpacked
 * SQLite database; and finally agglomeration data. The geometry map is loaded once and shared
 * through one GeometryAccessor by the routing, organization and agglomeration steps. Coordinates
 * stored in the OrganizationAccessor during the organization step are already present when the
 * agglomeration producer receives that same accessor. qtMode must be set before link() to choose
 * the routing file format.
 */
package ru.cyneza.geo.assembler.linkers;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.pellatec.sqlite.client.SqliteClientConnection;
import ru.cyneza.container.serial.objectcontainer.ObjectContainerType;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.geo.assembler.copiers.agglomeration.AgglomerationProducer;
import ru.cyneza.geo.assembler.utils.DataBaseUtils;
import ru.cyneza.geo.container.geometry.serialize.SerializeGeometryStorage;
import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.ejb3.EJB3RSExportLayerDao;
import ru.cyneza.geo.dao.ejb3.Ejb3DaoManager;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.services.BrotherChainsState;
import ru.cyneza.geo.geom.services.GeometryResolverById;
import ru.cyneza.geo.geom.services.GeometryService;
import ru.cyneza.geo.layers.container.LayerLink;
import ru.cyneza.geo.layers.container.LayersLinks;
import ru.cyneza.geo.layers.container.SerializedLayersContainer;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.RSExportLayer;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.LayerGroup;
import ru.cyneza.geo.models.layers.LayerGroupDescritptor;
import ru.cyneza.geo.models.layers.Style;
import ru.cyneza.geo.models.routing2.TransportRoute;
import ru.cyneza.geo.services.routing2.GraphEdgeState;
import ru.cyneza.geo.services.routing2.GraphVertex;
import ru.cyneza.geo.services.routing2.RoutingConfig;
import ru.cyneza.geo.services.routing2.RoutingServiceState;
import ru.cyneza.geo.services.routing2.RoutingServiceStateBuilder;
import ru.cyneza.geo.services.routing2.StationVertex;
import ru.cyneza.geo.services.routing2.TransportSystemGraph;
import ru.cyneza.geo.services.routing2.config.DesktopRoutingConfig;
import ru.cyneza.utils.IO;
import ru.cyneza.utils.ZipUtils;

/**
 * Construct chain lists and other correlated data with server
 * 
 *
 */
public class GeometryDbLinkerAssembler {

	private static final Logger logger = LoggerFactory.getLogger(GeometryDbLinkerAssembler.class);

	/**
	 * Server connection, used only for the JdbcTemplate given to the agglomeration producer.
	 */
	private final DataSource serverDataSource;

	/**
	 * Server persistence context, used only to read every export layer.
	 */
	private final EntityManager serverFactory;

	/**
	 * Zip archive unpacked into the var directory; its existence is checked in the constructor.
	 */
	private final File dbFile;

	private final File geometryFile;

	/**
	 * Branch passed to the agglomeration producer.
	 */
	private final RSBranch branch;

	/**
	 * Write the routing state in the plain binary format instead of Java serialization
	 */
	protected boolean qtMode;

	/**
	 * Wraps the paths in File objects and delegates, leaving the routing output in Java
	 * serialization format unless setQtMode is called later.
	 */
	public GeometryDbLinkerAssembler(DataSource serverDataSource, EntityManager serverFactory, String dbFile, String geometryFile, RSBranch branch) throws Exception {
		this(serverDataSource, serverFactory, new File(dbFile), new File(geometryFile), branch);
		qtMode = false;
	}

	public GeometryDbLinkerAssembler(DataSource serverDataSource, EntityManager serverFactory, File dbFile, File geometryFile, RSBranch branch) throws Exception {
		this.serverDataSource = serverDataSource;
		this.serverFactory = serverFactory;
		this.dbFile = dbFile;
		this.geometryFile = geometryFile;
		this.branch = branch;

		// Fails at construction, so a missing archive is reported before any temporary directory
		// is created.
		if (!dbFile.exists()) {
			throw new IllegalArgumentException("Database file not found '" + dbFile.getAbsolutePath().toString() + "'");
		}
		if (!geometryFile.exists()) {
			throw new IllegalArgumentException("Geometry file not found '" + geometryFile.getAbsolutePath().toString() + "'");
		}
	}

	/**
	 * Returns this for chaining; it only affects routing.bin if called before link().
	 */
	public GeometryDbLinkerAssembler setQtMode(boolean qtMode) {
		this.qtMode = qtMode;
		return this;
	}

	/**
	 * Returns the work directory that holds the enriched var directory; the caller owns it, and
	 * nothing here deletes it.
	 */
	public File link() throws Exception {

		final File workDir = IO.createTempDir("link-", "");
		final File varDir = new File(workDir, "var");

		logger.info("New link job db#" + dbFile + ", geometry#" + geometryFile + " workDir#" + workDir);
		logger.info("Unpacking database to var");

		// Both archives land in the same var directory, where later steps look for
		// gis.geometry.bin, db and the SQLite database.
		ZipUtils.unZip(dbFile, varDir);
		logger.info("Unpacking geometry to var");

		ZipUtils.unZip(geometryFile, varDir);

		logger.info("Binding to desktop base");
		// Need server db access
		EJB3RSExportLayerDao exportLayerDao = new EJB3RSExportLayerDao(serverFactory);
		List<RSExportLayer> allLayers = exportLayerDao.findAll();
		logger.info("Found " + allLayers.size() + " layers.");
		// Sorts ascending by zorder so descriptors are created in drawing order, for example
		// zorders 5, 1, 3 become 1, 3, 5.
		Collections.sort(allLayers, new Comparator<RSExportLayer>() {
			@Override
			public int compare(RSExportLayer o1, RSExportLayer o2) {
				return o1.getZorder() - o2.getZorder();
			}
		});

		logger.info("Initalizing geometry storage");
		// Reads gis.geometry.bin from the unpacked geometry archive, loading geometry eagerly and
		// with no password.
		SerializeGeometryStorage storage = new SerializeGeometryStorage(new File(varDir, "gis.geometry.bin").toString());
		storage.setObjectContainerType(ObjectContainerType.DESSKTOP_GEOMETRY);
		storage.setAutoLoadGeometry(true);
		storage.setPassword(null);

		// Create layers container
		File file = new File(varDir, "layers.bin");
		File geometriesFile = new File(varDir, "geometries.bin");

		// Container whose contents end up in layers.bin, geometries.bin and styles.bin in the var
		// directory.
		SerializedLayersContainer layersContainer = new SerializedLayersContainer(file, geometriesFile, new File(varDir, "styles.bin"));
		ArrayList<LayerGroupDescritptor> listLayers = new ArrayList<LayerGroupDescritptor>();

		// Inserting layers
		LayersLinks layersLinks = new LayersLinks();

		// Maps each server layer id to the local descriptor id, so the second pass can rewrite
		// direction layer ids into local ids.
		Map<Long, Long> realId = new HashMap<Long, Long>();
		List<LayerDescriptor> descriptors = new ArrayList<LayerDescriptor>();

		// Creates one local descriptor per export layer, parsing its style XML and registering
		// that style so the descriptor can refer to it by name.
		for (RSExportLayer layer : allLayers) {
			Style layerStyle = layersContainer.getStyleContainer().getStyleFromXml(layer.getStyleXML());
			layersContainer.getStyleContainer().addStyle(layerStyle);

			LayerDescriptor layerDescriptor = layersContainer.createLayerDescriptor();
			layerDescriptor.setName(layer.getLayerName());
			layerDescriptor.setActive(layer.isActive());
			layerDescriptor.setDirection(layer.isDirection());
			layerDescriptor.setDirectionLayerId(layer.getDirectionLayerId());
			layerDescriptor.setSelectable(layer.isSelectable());
			layerDescriptor.setStyleContainer(layersContainer.getStyleContainer());
			layerDescriptor.setStyle(layerStyle.getStyleName());
			layerDescriptor.setPseudo3DAllowed(layer.isPseudo3DAllowed());

			// Write links
			layersLinks.add(new LayerLink(layerDescriptor.getName(), layer.getId()));

			// Relies on createLayerDescriptor having already assigned the local id.
			realId.put(layer.getId(), layerDescriptor.getId());

			LayerGroupDescritptor lgDescriptor = new LayerGroupDescritptor();
			lgDescriptor.setLayerId(layerDescriptor.getId());
			lgDescriptor.setLayerVisibleList(true);
			listLayers.add(lgDescriptor);

			descriptors.add(layerDescriptor);
		}

		// links.bin holds the descriptor-name to server-id pairs collected above.
		DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(new File(varDir, "links.bin")));
		layersLinks.write(dataOutputStream);
		dataOutputStream.close();

		// Needs a separate pass because a direction layer can come later in zorder than the layer
		// pointing at it, so its local id is unknown in the first loop. For example, server layer
		// 42 pointing at 17 ends up pointing at the local id created for 17. If 17 was not
		// exported, the lookup yields null. A failed merge is logged and the remaining layers are
		// still processed.
		for (LayerDescriptor descriptor : descriptors) {
			if (descriptor.getDirectionLayerId() != null) {
				try {
					descriptor.setDirectionLayerId(realId.get(descriptor.getDirectionLayerId()));
					layersContainer.mergeLayerDescriptor(descriptor);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		}

		// Создаем группу слоев. В ней отображаются все слои
		LayerGroup layerGroup = layersContainer.createLayerGroup();
		layerGroup.setGroupName("\u0421\u0438\u0441\u0442\u0435\u043c\u043d\u044b\u0435 \u0441\u043b\u043e\u0438");
		layerGroup.setOpen(true);
		layerGroup.setVisible(true);
		layerGroup.setZorder(0);
		layerGroup.setLayerGroupDescriptor(listLayers);

		// Styles and descriptors are saved before the container is closed.
		layersContainer.getStyleContainer().saveAll();
		layersContainer.getGDContainer().saveAll();
		layersContainer.close();

		logger.info("Calculating extent of map");
		// Creating geometry map extent
		// Now we load all geometry and find out boundaries
		Envelope fullExtent = null;
		// Holds every geometry in memory, keyed by layer id; the same map later backs the
		// GeometryAccessor.
		Map<Long, List<Geometry<?>>> allGeometry = storage.getAllGeometry();
		for (Long layerId : allGeometry.keySet()) {
			List<Geometry<?>> layerGeometries = allGeometry.get(layerId);

			for (Geometry<?> g : layerGeometries) {
				// One geometry without an envelope aborts the whole link with an exception.
				if (g.getEnvelope() == null) {
					String cause = "Geometry with id " + g.getId() + " in layer " + layerId + " have null envelope";
					logger.error(cause);
					throw new IllegalArgumentException(cause);
				}

				if (fullExtent == null) {
					// Do copy
					fullExtent = new Envelope(g.getEnvelope());
				} else {
					// Expand existing
					fullExtent.expandToInclude(g.getEnvelope());
				}
			}

		}

		// Opens the unpacked SQLite database through JPA for the chain, routing and organization
		// steps.
		DataSource dataSource = DataBaseUtils.createDesktopDataSource(varDir.getAbsoluteFile().toString());
		EntityManagerFactory entityManagerFactory = DataBaseUtils.createSqliteDesktopConfiguration(dataSource, false).buildEntityManagerFactory();

		DaoManager daoManager = new Ejb3DaoManager(entityManagerFactory.createEntityManager());
		// One transaction spans those three steps and is committed below. An exception from
		// createRoutingGraph propagates out of link before the commit.
		daoManager.begin();

		logger.info("Creating brother chains cache");
		// Failures inside are logged and swallowed, so link continues even if chains.bin is
		// missing or incomplete.
		createChainState(daoManager, new File(varDir, "chains.bin"));

		GeometryAccessor geometryAccessor = new GeometryAccessor(allGeometry);
		OrganizationAccessor organizationAccessor = new OrganizationAccessor(daoManager.findAll(Organization.class));
		GeoobjectAccessor geoobjectAccessor = new GeoobjectAccessor(daoManager.findAll(GeoObject.class));

		logger.info("Creating routing graph");
		createRoutingGraph(daoManager, geometryAccessor, new File(varDir, "routing.bin"));

		logger.info("Creating Organization Metadata");
		createOrganizationMetadata(organizationAccessor, geometryAccessor, new File(varDir, "organization.bin"));

		daoManager.commit();
		daoManager.close();
		entityManagerFactory.close();

		// Separate raw connection to var/db, opened only after the JPA factory is closed.
		SqliteClientConnection connection = DataBaseUtils.createSqliteConnection(new File(varDir, "db"));
		AgglomerationProducer agglomerationProducer = new AgglomerationProducer(connection, new JdbcTemplate(serverDataSource), branch, geometryAccessor, geoobjectAccessor,
				organizationAccessor);
		agglomerationProducer.produce();
		logger.info(connection.close());

		logger.info("Job done");
		return workDir;

	}

	/**
	 * Switches the shared GeometryService singleton into quiet mode and leaves it that way, then
	 * builds the chains from the database and writes them.
	 */
	private void createChainState(DaoManager daoManager, File file) {
		try {
			GeometryService.getInstance().setQuiteMode(true);

			BrotherChainsState brotherChainsState = new BrotherChainsState(daoManager);
			DataOutputStream stream = new DataOutputStream(new FileOutputStream(file));
			brotherChainsState.write(stream);
			stream.close();
		} catch (Throwable t) {
			logger.error("Chain creation ERROR: " + t.getMessage(), t);
		}
	}

	/**
	 * Writes, for each id of a first active organization, the pins of the organizations grouped
	 * under it. Any failure is only logged, so the file may be absent or incomplete.
	 */
	private void createOrganizationMetadata(OrganizationAccessor organizationAccessor, GeometryAccessor geomtryAccessor, File file) {
		try {
			// Local holder for an organization id and its pin position.
			class Pin {
				long orgId;
				double pinX;
				double pinY;

				Pin(long orgId, double pinX, double pinY) {
					this.orgId = orgId;
					this.pinX = pinX;
					this.pinY = pinY;
				}
			}

			Map<Long, List<Pin>> pinCoordinates = new HashMap<Long, List<Pin>>();

			for (Organization o : organizationAccessor.getAllOrganizations()) {
				// Organizations are skipped when they have no building, no building geometry id,
				// or a geometry id unknown to the accessor.
				if (o.getBuilding() != null && o.getBuilding().getGeometryId() != null) {
					Long geometryId = o.getBuilding().getGeometryId();
					Geometry<?> geometry = geomtryAccessor.getGeometryById(geometryId);
					if (geometry == null) {
						continue;
					}

					// Organizations whose abstract organization has no active organization get no
					// pin and no stored coordinate.
					if (o.getAbstractOrganization().getActiveOrganizations().isEmpty()) {
						continue;
					}
					// The key is the first active organization of the abstract organization, so
					// all organizations sharing an abstract organization end up in one group. For
					// example, orgs 5 and 6 under an abstract organization whose first active
					// entry is 5 both go under key 5.
					Long parentId = o.getAbstractOrganization().getActiveOrganizations().get(0).getId();
					Coordinate pinCoordinate = null;
					// A stored label position is preferred; otherwise the JTS centroid of the
					// shape is used.
					if (geometry.getLabelPosition() != null) {
						pinCoordinate = new Coordinate(geometry.getLabelPosition().getX(), geometry.getLabelPosition().getY());
					} else {
						pinCoordinate = geometry.getJtsGeometry().getCentroid().getCoordinate();
					}

					Pin aPin = new Pin(o.getId(), pinCoordinate.x, pinCoordinate.y);

					if (!pinCoordinates.containsKey(parentId)) {
						pinCoordinates.put(parentId, new ArrayList<Pin>());
					}

					// The same coordinate is recorded in the accessor so later steps can look it
					// up by organization.
					pinCoordinates.get(parentId).add(aPin);
					// fill for orgAlg
					organizationAccessor.setCoordinate(o, pinCoordinate);
				}
			}

			DataOutputStream stream = new DataOutputStream(new FileOutputStream(file));

			// Layout: int group count, then per group a long key, an int pin count, and per pin a
			// long organization id and double x and y; group order follows HashMap iteration.
			stream.writeInt(pinCoordinates.size());
			for (Long id : pinCoordinates.keySet()) {
				List<Pin> pins = pinCoordinates.get(id);
				stream.writeLong(id);
				stream.writeInt(pins.size());
				for (Pin c : pins) {
					stream.writeLong(c.orgId);
					stream.writeDouble(c.pinX);
					stream.writeDouble(c.pinY);
				}
			}

			stream.close();

		} catch (Throwable t) {
			logger.error("Organization metadata creation ERROR: " + t.getMessage(), t);
		}
	}

	/**
	 * Writes nothing when there are no transport routes. Route geometry is resolved through the
	 * shared accessor. Unlike the chain and organization steps, exceptions propagate to link().
	 */
	private void createRoutingGraph(DaoManager daoManager, final GeometryAccessor geometryAccessor, File target) throws Exception {

		List<TransportRoute> allRoutes = daoManager.findAll(TransportRoute.class);

		if (allRoutes.size() == 0) {
			logger.info("Transport routes not foun, skipping");
			return;
		} else {
			RoutingServiceStateBuilder routingServiceStateBuilder = new RoutingServiceStateBuilder(new DesktopRoutingConfig(), new GeometryResolverById() {
				@Override
				public Geometry<?> resolve(Long id) {
					return geometryAccessor.getGeometryById(id.longValue());
				}
			}, allRoutes);

			RoutingServiceState routingState = routingServiceStateBuilder.constructState();

			// Broken routes are only reported; the state built from the rest is still saved.
			if (routingServiceStateBuilder.getErrors().size() > 0) {
				logger.warn("Broken routes: [" + StringUtils.join(routingServiceStateBuilder.getErrors(), ",") + "]");
			}

			logger.info("Saving graph, to file '{}'", target.toString());

			// qtMode selects the plain binary layout; otherwise the whole state object is written
			// with Java serialization.
			if (qtMode) {
				writeRoutingStateQt(routingState, new FileOutputStream(target));
			} else {
				ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(target));
				oos.writeObject(routingState);
				oos.close();
			}
		}

	}

	/**
	 * Layout: the config header (int transfer time, double walk speed, double scale rate, int
	 * maximum walk distance); then the adjacency map (int vertex count, and per vertex an int key,
	 * an int edge count, and per edge an int target, a long transport path id, an int type ordinal
	 * and an int weight); then the vertex table (int count, and per entry an int key, a long
	 * station-on-path id, and double x and y).
	 */
	private void writeRoutingStateQt(RoutingServiceState routingState, FileOutputStream fileOutputStream) throws IOException {
		DataOutputStream stream = new DataOutputStream(fileOutputStream);

		RoutingConfig config = routingState.getConfig();
		stream.writeInt(new Integer(config.getTimeToTransfer()));
		stream.writeDouble(config.getWalkSpeed());
		stream.writeDouble(config.getScaleRate());
		stream.writeInt(new Integer(config.getMaxWalkDistance()));

		TransportSystemGraph graph = routingState.getGraph();
		Map<Integer, List<TransportSystemGraph.GraphEdgeInt>> map = graph.getMap();
		stream.writeInt(map.size());
		for (Integer key : map.keySet()) {
			List<TransportSystemGraph.GraphEdgeInt> list = map.get(key);
			stream.writeInt(key);
			stream.writeInt(list.size());
			for (TransportSystemGraph.GraphEdgeInt edge : list) {
				stream.writeInt(edge.getVertex());
				GraphEdgeState state = edge.getState();
				stream.writeLong(state.getTransportPathId());
				// Stores the enum ordinal, so the reader depends on the enum's declaration order.
				stream.writeInt(state.getType().ordinal());
				stream.writeInt(new Integer(state.getWeight()));
			}
		}

		Map<Integer, GraphVertex> toVertex = graph.getToVertex();
		stream.writeInt(toVertex.size());

		for (Integer key : toVertex.keySet()) {
			GraphVertex graphVertex = toVertex.get(key);
			// Every vertex must be a StationVertex; any other type throws ClassCastException and
			// aborts link.
			StationVertex sationVertex = (StationVertex) graphVertex;

			stream.writeInt(key);
			stream.writeLong(sationVertex.getStationOnPathId());
			stream.writeDouble(sationVertex.getX());
			stream.writeDouble(sationVertex.getY());
		}

		// Closing the wrapper also finishes the file stream passed in.
		stream.close();
	}

}
