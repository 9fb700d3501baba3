/*
 * Runs spatial SQL through a JdbcTemplate against a PostGIS database, reading geometries as WKB,
 * changing them with JTS, and writing them back as bound JtsGeometry parameters tagged with the
 * container SRID. createRoads rebuilds a "_buffer" table for each configured direction table from
 * buffers of its rows. createDisjoint subtracts the layer geometries that touch a block's envelope
 * from the block rectangle, saves the result to a temporary WKT file, then reads it back and
 * inserts it. moveGeometryInEnvelope, updateGeoobjectsId and synchronizeSemantic collect parameter
 * pairs in BatchSetterForTwoParameters first and then run all their batch updates inside one
 * transaction.
 */
package ru.cyneza.geo.services.impl;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFilter;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.apache.tapestry5.ioc.annotations.Inject;
import org.postgis.jts.JtsBinaryParser;
import org.postgis.jts.JtsGeometry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.StatementCreatorUtils;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

import ru.cyneza.geo.dao.DaoManagerServer;
import ru.cyneza.geo.models.geoobject.GeoObject;
import ru.cyneza.geo.services.GeoserverApiService;
import ru.cyneza.geo.services.GisService;
import ru.cyneza.geo.spatial.SpatialContainer;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.web.coretapesry.ConfigurationValue;
import ru.cyneza.utils.IO;

public class GisServiceImpl implements GisService {

	public static final String EDGE_3D_TYPE = "edge";
	public static final String RIB_3D_TYPE = "rib";
	
	public static final String RIB_BOTTOM_3D_TYPE = "rib_bottom";
	
	public static final String ROOF_3D_TYPE = "roof";
	public static final String BOTTOM_3D_TYPE = "bottom";

	/**
	 * Holds the disjoint polygons, with each row tagged by owner_geoobject_id so one block's rows
	 * can be replaced without touching other blocks.
	 */
	private static final String ROADS_DISJOINT_TABLE = "g_000_roads_disjoint";

	private static final String BUFFER_SUFFIX = "_buffer";

	private static final String DEFAULT_SCHEMA_NAME = "public";

	private static final Logger LOGGER = LoggerFactory.getLogger(GisServiceImpl.class);

	// FIXME динамическое значение
	protected static final double DEFAULT_HEIGHT = 9;
	
	private final JdbcTemplate jdbcTemplate;
	private final DaoManagerServer daoManager;
	private final SpatialContainer spatialContainer;
	private final TransactionTemplate txTemplate;
	private final List<String> directionTables;
	private final List<String> disjointTables;

	public GisServiceImpl(
			DataSource spatialDataSource,
			GeoserverApiService geoserverApiService,
			DaoManagerServer daoManager,
			SpatialContainer spatialContainer,
			DataSourceTransactionManager transactionManager,
			@Inject @ConfigurationValue("spatial.pseudo3DSortedView") String pseudo3dSortedView,
			@Inject @ConfigurationValue("geometry.directionTables") String[] directionTables,
			@Inject @ConfigurationValue("geometry.disjointTables") String[] disjointTables,
			@Inject @ConfigurationValue("geometry.pseudo3DLayers") String[] pseudo3dLayers
	) {
		this.daoManager = daoManager;
		this.spatialContainer = spatialContainer;
		// The configured arrays are wrapped as fixed-size lists, and getDirectionTables hands out
		// this same list.
		this.directionTables = Arrays.asList(directionTables);
		this.disjointTables = Arrays.asList(disjointTables);
		this.jdbcTemplate = new JdbcTemplate(spatialDataSource);
		this.txTemplate = new TransactionTemplate(transactionManager);
		// REQUIRED propagation makes each batch callback join a transaction that is already
		// active, or start a new one when none is.
		txTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRED);
	}

	@Override
	public boolean createRoads() {
		try {
			// Every buffer table is dropped and recreated first, so each run fills the "_buffer"
			// tables from empty.
			prepareTables();

			final JtsBinaryParser jtsBinaryParser = new JtsBinaryParser();
			// A mutable holder is needed because the anonymous RowMapper can only capture final
			// locals, but it still has to update the running maximum width.
			final DoubleContainer maxBufferDistance = new DoubleContainer();

			for (final String tableName : directionTables) {
				// The location column is read as WKB for JtsBinaryParser, and the width column is
				// used as the buffer distance for that row.
				String sql = "select asBinary(location) as location, width, labelstring, id from " + tableName;

				List<Geometry[]> buffersCollection = jdbcTemplate.query(sql, new RowMapper() {
					@Override
					public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
						byte[] location = (byte[]) rs.getObject("location");
						// A null location maps to an empty array, so that row adds no inserts.
						if (rs.wasNull()) {
							return new Geometry[0];
						}

						Geometry geometry = jtsBinaryParser.parse(location);
						double bufferDistance = rs.getDouble("width");
						if (bufferDistance > maxBufferDistance.value) {
							maxBufferDistance.value = bufferDistance;
						}

						Geometry[] buffers = GisUtils.createBuffers(geometry, bufferDistance);
						for (Geometry g : buffers) {
							g.setSRID(spatialContainer.getSRID());
						}
						return buffers;
					}
				});

				// Inserts start only after the whole query has been mapped, with one row for each
				// non-empty buffer; a failed insert is logged and the loop goes on, so a run can
				// leave some buffers unsaved.
				for (Geometry[] garr : buffersCollection) {
					for (Geometry g : garr) {
						try {
							if (!g.isEmpty()) {
								JtsGeometry jtsGeometry = new JtsGeometry(g);
								// The target name is the source name plus "_buffer", for example
								// "roads" becomes "roads_buffer".
								String insert = "insert into " + getBufferTableName(tableName) + "(location) values(?)";

								jdbcTemplate.update(insert, new Object[] { jtsGeometry });
							}
						} catch (Exception e) {
							LOGGER.error("Can`t save polygon " + g, e);
						}
					}
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw e;
		}
	}

	@Override
	public void updateGeoobjectsId(final Collection<String> tables, Map<Long, Long> idMap) {
		LOGGER.info("Updating geoobject links for geometries");
		// Each pair is (new geoobject id, geometry id), which matches the order of the "set
		// geoobjectId = ? where id = ?" placeholders. The same setter is reused for every table,
		// so all tables get the same id mapping.
		BatchSetterForTwoParameters batchSetter = new BatchSetterForTwoParameters();
		for (Long geometryId : idMap.keySet()) {
			batchSetter.addUpdateParameters(idMap.get(geometryId), geometryId);
		}
		LOGGER.info("Start batch update");
		// All tables are updated in one transaction, so a runtime exception from any batch rolls
		// back the updates of every table.
		txTemplate.execute(new TransactionCallbackWithoutResult() {

			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				for (String table : tables) {
					LOGGER.info("======== start batch for table {}", table);
					jdbcTemplate.batchUpdate(String.format("update %s set geoobjectId = ? where id = ?", table), batchSetter);
					LOGGER.info("======== [   OK   ]");
				}
			}
		});
		LOGGER.info("Batch update success");
		LOGGER.info("[   DONE   ]");
	}

	@Override
	public void createDisjoint(long ownerGeoObjectId, Envelope bounds) {
		// Подготавливает таблицу
		if (!tableExists(ROADS_DISJOINT_TABLE)) {
			createTable(ROADS_DISJOINT_TABLE, "POLYGON");
			jdbcTemplate.update("alter table " + ROADS_DISJOINT_TABLE + " add owner_geoobject_id bigint");
		} else {
			jdbcTemplate.update(String.format("delete from %s where owner_geoobject_id=?", ROADS_DISJOINT_TABLE), new Object[] { ownerGeoObjectId });
		}

		// Загружает все в указанных слоях геометрии, которые попадают в зону указанного блока
		final List<Geometry> disjointCollectionAll = new ArrayList<Geometry>();
		final EnvelopeExpander envelopeExpander = new EnvelopeExpander();
		for (String tableName : disjointTables) {
			// The bounds are bound as a polygon with the container SRID, so only geometries whose
			// location intersects the block rectangle are loaded.
			String sql = "select asBinary(location) as location from " + tableName + " where intersects(location, ?)";
			final JtsBinaryParser jtsBinaryParser = new JtsBinaryParser();
			List<Geometry> disjointCollection = jdbcTemplate.query(sql, new Object[] { asPgGeom(bounds) }, new RowMapper() {
				@Override
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					Geometry geometry = jtsBinaryParser.parse((byte[]) rs.getObject("location"));
					envelopeExpander.expandToInclude(geometry.getEnvelopeInternal());
					return geometry;
				}
			});

			disjointCollectionAll.addAll(disjointCollection);
		}

		Envelope env = bounds;
		
		GeometryFactory gf = GisUtils.getGeometryFactory();
		// The ring repeats its first coordinate at the end to close. For example, bounds
		// (0,0)-(10,5) give (0,0),(10,0),(10,5),(0,5),(0,0).
		Geometry main = gf.createPolygon(
				gf.createLinearRing(
						new Coordinate[] { 
								new Coordinate(env.getMinX(), env.getMinY()), 
								new Coordinate(env.getMaxX(), env.getMinY()), 
								new Coordinate(env.getMaxX(), env.getMaxY()), 
								new Coordinate(env.getMinX(), env.getMaxY()), 
								new Coordinate(env.getMinX(), env.getMinY()) }), new LinearRing[0]);

		int size = disjointCollectionAll.size();

		// With nothing intersecting, the whole block area is saved as the disjoint area.
		if (size == 0) {
			LOGGER.info("No layer geometry intersects the block, saving the whole block area");
		}

		// Each pass cuts one layer geometry out of the remaining area. If a difference throws, it
		// is logged, main keeps its previous value, and the loop moves on to the next geometry.
		for (int i = 0; i < size; i++) {
			LOGGER.info("disjoint difference iteration " + i + " of " + size);
			try {
				main = main.difference(disjointCollectionAll.get(i));
			} catch (Throwable th) {
				LOGGER.error(String.format("Can't difference geometry on iteration %s ", i), th);
			}
		}

		// The result goes to "<tmp>/<ownerId>.wkt", for example "42.wkt" for owner 42, and
		// saveDisjoint reads that file back in place of the in-memory geometry.
		String backupFileName = IO.combinePaths(IO.getTmpDir(), ownerGeoObjectId + ".wkt", '/');
		try {
			FileUtils.writeStringToFile(new File(backupFileName), main.toText());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		saveDisjoint(backupFileName, ownerGeoObjectId);
	}

	/**
	 * Turns an envelope into a rectangle polygon with the container SRID, wrapped so it can be
	 * bound as a query parameter.
	 */
	private JtsGeometry asPgGeom(Envelope bounds) {
		Polygon polygon = GisUtils.createPolygon(bounds);
		polygon.setSRID(spatialContainer.getSRID());
		return new JtsGeometry(polygon);
	}

	private void saveDisjoint(String filename, long ownerGeoObjectId) {
		LOGGER.info("Save to database");
		Geometry main;
		try {
			WKTReader wr = new WKTReader();
			String wkt = FileUtils.readFileToString(new File(filename), "UTF-8");
			main = wr.read(wkt);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Each component of a multi-part result becomes its own row with the same owner id, while
		// a single polygon counts as one component.
		int numGeometries = main.getNumGeometries();
		for (int i = 0; i < numGeometries; i++) {
			LOGGER.info("Iteration " + i + " of " + numGeometries);
			Geometry geomToSave = main.getGeometryN(i);
			geomToSave.setSRID(spatialContainer.getSRID());
			JtsGeometry pgGeomToSave = new JtsGeometry(geomToSave);
			jdbcTemplate.update("insert into " + ROADS_DISJOINT_TABLE + "(location, owner_geoobject_id) values(?, ?)", new Object[] { pgGeomToSave, ownerGeoObjectId });
		}

		LOGGER.info("Success");
	}

	@Override
	public Collection<String> showDisjoint() {
		// Returns the WKT of every stored disjoint row, whatever its owner.
		return jdbcTemplate.query("select astext(location) as location from " + ROADS_DISJOINT_TABLE, new RowMapper() {
			@Override
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getString("location");
			}
		});
	}

	@Override
	public void synchronizeSemantic() {
		LOGGER.info("star load geoobjects");
		List<GeoObject> geoObjects = daoManager.getGenericDao().findAll(GeoObject.class);
		int size = geoObjects.size();
		LOGGER.info("[   OK   ] geoobjects count: {}", size);
		final List<String> tables = spatialContainer.getSpatialTables();

		Map<String, BatchSetterForTwoParameters> batchMap = new HashMap<String, BatchSetterForTwoParameters>(tables.size());
		for (String tableName : tables) {
			BatchSetterForTwoParameters bpss = new BatchSetterForTwoParameters();
			batchMap.put(tableName, bpss);
		}

		for (int i = 0; i < size; i++) {
			GeoObject go = geoObjects.get(i);
			// Progress is logged at objects 0, 100, 200 and so on.
			if (i % 100 == 0) {
				LOGGER.info(String.format("prepare batch update %s/%s", i, size));
			}

			// The same (label, id) pair goes into every table's setter, so each table gets one
			// batch row per geo object, matched on geoobjectid.
			for (String tableName : tables) {
				// TODO Нужно по другому формировать подпись
				String mapLabel = go.getMapLabel();

				BatchSetterForTwoParameters batchSetter = batchMap.get(tableName);
				batchSetter.addUpdateParameters(mapLabel, go.getId());
			}
		}

		// A final alias so the anonymous transaction callback can capture the map.
		final Map<String, BatchSetterForTwoParameters> batchMap2 = batchMap;
		LOGGER.info("start batch update");
		txTemplate.execute(new TransactionCallbackWithoutResult() {

			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				for (String table : tables) {
					LOGGER.info("======== start batch for table {}", table);
					BatchSetterForTwoParameters batchSetter = batchMap2.get(table);
					jdbcTemplate.batchUpdate(String.format("update %s set labelstring = ? where geoobjectid = ?", table), batchSetter);
					LOGGER.info("======== [   OK   ]");
				}
			}
		});

		LOGGER.info("batch update success");
		LOGGER.info("[   DONE   ]");
	}

	@Override
	public Collection<String> getRegistredTables() {
		// Lists every table name registered in PostGIS geometry_columns.
		return jdbcTemplate.query("select f_table_name from geometry_columns", new RowMapper() {
			@Override
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				return rs.getString("f_table_name");
			}
		});
	}

	private void prepareTables() {
		for (String tableName : directionTables) {
			prepareTable(getBufferTableName(tableName), "POLYGON");
		}
	}

	/**
	 * An existing table is dropped rather than emptied, so its contents and structure are rebuilt
	 * from scratch.
	 */
	private void prepareTable(String tableName, String type) {
		if (tableExists(tableName)) {
			dropTable(tableName);
		}

		createTable(tableName, type);
	}

	private void createTable(String tableName, String type) {
		// The id default draws from the sequence g_seq, so that sequence must already exist when
		// any table is created here.
		String cretaeTableSql = "create table " + tableName + "(id int primary key DEFAULT nextval('g_seq'))";
		jdbcTemplate.update(cretaeTableSql);
		// Registers a two-dimensional "location" column of the given type with the container SRID,
		// for example ('roads_buffer','location',<srid>,'POLYGON',2).
		String addGeomSql = "select AddGeometryColumn('" + tableName + "','location'," + spatialContainer.getSRID() + ",'" + type + "',2)";
		jdbcTemplate.execute(addGeomSql);
	}

	private void dropTable(String tableName) {
		String sql = "drop table " + tableName;
		jdbcTemplate.update(sql);

		// After the drop, the table's geometry_columns row is removed as well, so no stale
		// registration remains when the name is created again.
		jdbcTemplate.update("delete from geometry_columns where f_table_name=? and f_geometry_column='location'", new Object[] { tableName });
	}

	private boolean tableExists(String tableName) {
		String sql = new StringBuilder()
				.append("select count(*) from pg_tables")
				.append(" where schemaname = ? ")
				.append(" and tablename = ? ")
				.toString();

		// Any nonzero row count in pg_tables for schema "public" and this name means the table
		// exists.
		return jdbcTemplate.queryForInt(sql, getSchemaName(), tableName) != 0;
	}

	private String getBufferTableName(String directionTableName) {
		return directionTableName + BUFFER_SUFFIX;
	}

	private String getSchemaName() {
		return DEFAULT_SCHEMA_NAME;
	}

	@Override
	public void moveGeometryInEnvelope(Envelope envelope, final double shiftX, final double shiftY) {
		// Every geometry that intersects the envelope is loaded from all spatial tables and
		// shifted as a whole, even when it lies only partly inside. All updates are queued first
		// and then applied together in one transaction.
		final JtsBinaryParser jtsBinaryParser = new JtsBinaryParser();
		final JtsGeometry geoRestriction = asPgGeom(envelope);
		final Map<String, BatchSetterForTwoParameters> updateMap = new HashMap<String, BatchSetterForTwoParameters>();
		for (final String tableName : spatialContainer.getSpatialTables()) {
			LOGGER.info("Load geometry from table {}", tableName);
			String loadSql = "select id as id, asBinary(location) as location from " + tableName + " where intersects(location, ?)";
			String updateSql = "update " + tableName + " set location=? where id=?";

			BatchSetterForTwoParameters bathcSetter = new BatchSetterForTwoParameters();
			List<IDAndGeometry> layerGeometries = jdbcTemplate.query(loadSql, new Object[] { geoRestriction }, new RowMapper() {

				@Override
				public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
					IDAndGeometry iag = new IDAndGeometry();
					iag.id = rs.getLong("id");
					iag.geometry = jtsBinaryParser.parse((byte[]) rs.getObject("location"));
					return iag;
				}
			});

			for (IDAndGeometry iag : layerGeometries) {
				moveGeometry(iag.geometry, shiftX, shiftY);
				iag.geometry.setSRID(spatialContainer.getSRID());
				JtsGeometry toSave = new JtsGeometry(iag.geometry);
				bathcSetter.addUpdateParameters(toSave, iag.id);
			}

			// The update SQL includes the table name, so each table gets its own key in the map.
			updateMap.put(updateSql, bathcSetter);
		}

		txTemplate.execute(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				for (String updateSql : updateMap.keySet()) {
					LOGGER.info("======== updating: {}", updateSql);
					jdbcTemplate.batchUpdate(updateSql, updateMap.get(updateSql));
					LOGGER.info("======== [   OK   ]");
				}
			}
		});
	}

	/**
	 * Adds the shift to the x and y of every coordinate in place, for example (10,20) with shift
	 * (1,-2) becomes (11,18); other ordinates are left unchanged. isDone returning false makes the
	 * filter visit every coordinate, and geometryChanged() clears cached state such as the
	 * envelope.
	 */
	protected void moveGeometry(Geometry geometry, final double shiftX, final double shiftY) {
		geometry.apply(new CoordinateSequenceFilter() {
			@Override
			public boolean isGeometryChanged() {
				return true;
			}

			@Override
			public boolean isDone() {
				return false;
			}

			@Override
			public void filter(CoordinateSequence seq, int i) {
				double x = seq.getOrdinate(i, 0);
				double y = seq.getOrdinate(i, 1);

				seq.setOrdinate(i, 0, x + shiftX);
				seq.setOrdinate(i, 1, y + shiftY);
			}
		});
		geometry.geometryChanged();
	}

	/**
	 * Mutable double holder that an anonymous class can write through while the reference itself
	 * stays final.
	 */
	private static class DoubleContainer {
		public double value;
	}

	/**
	 * The envelope is created lazily on the first expand, so getEnvelope returns null until
	 * something has been added.
	 */
	public static class EnvelopeExpander {
		private Envelope envelope;

		public void expandToInclude(Envelope env) {
			if (envelope == null) {
				envelope = new Envelope();
			}
			envelope.expandToInclude(env);
		}

		public Envelope getEnvelope() {
			return envelope;
		}
	}

	/**
	 * Two parallel lists hold the parameters, with entry i of each bound as placeholders 1 and 2
	 * of batch row i. Integer.MIN_VALUE is Spring's unknown-SQL-type marker, so the JDBC type is
	 * inferred from each value. addUpdateParameters always appends to both lists, which keeps them
	 * the same length as getBatchSize.
	 */
	protected class BatchSetterForTwoParameters implements BatchPreparedStatementSetter {
		private List<Object> firstParameterList = new ArrayList<Object>();
		private List<Object> secondParameterList = new ArrayList<Object>();

		public void setValues(PreparedStatement ps, int i) throws SQLException {
			Object firstParameter = firstParameterList.get(i);
			Object secondParameter = secondParameterList.get(i);
			StatementCreatorUtils.setParameterValue(ps, 1, Integer.MIN_VALUE, firstParameter);
			StatementCreatorUtils.setParameterValue(ps, 2, Integer.MIN_VALUE, secondParameter);
		}

		public int getBatchSize() {
			return secondParameterList.size();
		}

		public void addUpdateParameters(Object firstParameter, Object secondParameter) {
			firstParameterList.add(firstParameter);
			secondParameterList.add(secondParameter);
		}

	}

	@Override
	public List<String> getDirectionTables() {
		return directionTables;
	}

	@Override
	public boolean isGeometryExsistInTable(long geometryId, String table) {
		// Counts the rows with this id in the given table and is true when there is at least one.
		String geometryCountSql = "select count(id) from " + table + " where id = ?";
		return jdbcTemplate.queryForInt(geometryCountSql, new Object[] { new Long(geometryId) }) > 0;
	}
}
