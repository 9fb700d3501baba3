/*
 * Keeps the geometries of one PostGIS table in an in-memory list with a JTS STRtree over it, and
 * writes adds, updates, removals and metadata edits to the table through SQL strings built in the
 * constructor. initialize copies table and column settings from the builder. rebuildIndex then
 * reads the SRID and the geometry column from geometry_columns, creating a GIST index when needed,
 * and initialize fails if any of these is missing or the metadata columns can't be found or added.
 * Envelope queries hand the requested envelope to the cache strategy, fetch each envelope it
 * returns with st_intersects, cache rows not seen before and answer from the tree. Every row
 * passes through one shared row mapper, while subclasses supply the driver-specific conversions
 * between database values, JTS geometries and extents.
 */
package ru.cyneza.container;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.index.SpatialIndex;
import com.vividsolutions.jts.index.strtree.STRtree;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.RowMapper;

import ru.cyneza.container.builder.DatabaseGeoemtryContainerBuilder;
import ru.cyneza.container.builder.GeometryBuilder;
import ru.cyneza.container.builder.PostgressGeometryContainerBuilder;
import ru.cyneza.container.chachestrategy.CacheEnvelopeStrategy;
import ru.cyneza.container.metadata.ColumnMetadata;
import ru.cyneza.container.metadata.DatabaseGCMetadata;
import ru.cyneza.geo.geom.GeometryFactory;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.geom.feature.FeatureMetaDataSerializer;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.utils.GisUtils;

public abstract class PostgressGeometryContianerAbstract extends DatabaseGeometryContainer {
	private final static Logger logger = LoggerFactory.getLogger(PostgressGeometryContianer.class);
	//mandatory table columns
	protected String defaultGeometryColumnName;
	//table info
	protected String tableName;
	/**
	 * Used as the table_schema filter in the information_schema lookups and as the schema prefix
	 * in getFullTableName.
	 */
	protected String tableCatalog;
	/**
	 * Matched against table_catalog, not table_schema, in the information_schema lookups.
	 */
	protected String tableDatabase;

	//optional table columns
	protected String keyColumn;
	/**
	 * The label and geoObjectId columns are read by the row mapper and written by updateMetadata;
	 * they are checked or created only when useFeatureMetaData is false.
	 */
	protected String labelStringColumn;
	protected String geoObjectIdColumn;
	protected String geoObjectClassColumn;

	/**
	 * Chooses between one serialized attributes column and the separate id, class and label
	 * columns in checkMetadataColumns, the row mapper and updateGeometryMetadata.
	 */
	protected boolean useFeatureMetaData;
	protected String featureAtributesColumn;
	protected FeatureMetaDataSerializer featureSerializer;

	/**
	 * Its queryEnvelope result decides which envelopes query(Envelope) fetches from the database;
	 * clearChache resets it together with the cache.
	 */
	protected CacheEnvelopeStrategy cahaceStrategy; // chaching strategy
	protected LayerDescriptor descriptor; //layer descriptor

	//SQL statements
	protected String getGeometriesSql;
	/**
	 * Takes one parameter, the envelope polygon converted by getGeometryObjectFromEnvelope; rows
	 * failing isvalid are never returned.
	 */
	protected String getGeometryFromEnvelopeSql;
	protected String addGeometrySql;
	protected String updateGeometrySql;
	protected String updateGeometryMetadataSql;
	protected String removeGeometrySql;
	protected String createIndexGeometrySql;

	/**
	 * Ids for addGeometry(geometry) come from the g_seq sequence, not from the table's primary key
	 * column.
	 */
	protected String nextGeometryIdSQL;
	//SQL statements

	protected String fullTableName; // full table name (may be with schema name)
	protected String updateFeatureMetadataSql;

	protected String findGeometryByIdSql;
	protected String findGeometryByGeoobjectIdSql;

	protected String geometryColumnName;
	/**
	 * Null until updateSRID_GeoemtryColumnName finds a geometry_columns row; getSRID unboxes it,
	 * so it must be set before any read or write.
	 */
	protected Integer srid;
	/**
	 * True when the table has a geometry_columns entry or createRTree succeeded.
	 */
	protected boolean rTreeExsists;

	/**
	 * Synchronized list; every iteration here is done inside synchronized on this list, which a
	 * synchronizedList requires.
	 */
	protected final List<ru.cyneza.geo.geom.Geometry<?>> chachedGeometry; //chached Geometries

	/**
	 * Never changed in place: each rebuild builds a new STRtree and swaps the reference, and
	 * volatile makes the swap visible to getChachedGeometry(Envelope), which reads it without
	 * locking.
	 */
	protected volatile SpatialIndex spatialIndex; //r-tree index


	/**
	 * createFullExtent resets this to null before passing the find_extent result to the subclass's
	 * getExtexntFromObject.
	 */
	protected Envelope fullExtent;

	protected final GeometryFactory geometryFactory; //geometry factory

	/**
	 * createSqlStatments runs last and reads the metadata, the full table name and the geometry
	 * column name, so these must already be available when the superclass constructor returns.
	 */
	public PostgressGeometryContianerAbstract(PostgressGeometryContainerBuilder builder) throws Exception {
		super(builder);

		chachedGeometry = Collections.synchronizedList(new ArrayList<>());
		geometryFactory = builder.getGeometryFactory();

		createSqlStatments();
	}

	/**
	 * Initiazation from builder
	 *
	 * @param initializationBuilder builder to initialize geometry container
	 * @throws GeometryContainerException if something went wrong
	 */
	@Override
	protected void initialize(DatabaseGeoemtryContainerBuilder initializationBuilder) throws GeometryContainerException {

		// The builder must be a PostgressGeometryContainerBuilder; any other type fails with
		// ClassCastException here.
		PostgressGeometryContainerBuilder builder = (PostgressGeometryContainerBuilder) initializationBuilder;

		this.keyColumn = builder.getPrimaryKeyColumn();
		this.labelStringColumn = builder.getLabelStringColumn();
		this.geoObjectClassColumn = builder.getGeoObjectClassColumn();
		this.geoObjectIdColumn = builder.getGeoObjectIdColumn();
		this.useFeatureMetaData = builder.isUseFeatureMetaData();
		this.featureSerializer = builder.getFeatureSerializer();
		this.featureAtributesColumn = builder.getFeatureAttributesColumn();
		this.tableName = builder.getTableName();

		this.tableCatalog = builder.getTableCatalog();
		this.tableDatabase = builder.getTableDatabase();

		this.cahaceStrategy = builder.getCahaceStrategy();
		this.descriptor = builder.getLayerDescriptor();

		this.defaultGeometryColumnName = builder.getDefaultGeometryColumnName();

		// rebuildIndex clears srid, geometryColumnName and rTreeExsists before reloading them, so
		// the checks below see only values read now.
		rebuildIndex(); //update SRID, geometry column name, rtree index

		//throws error if something went wrong

		if (srid == null) {
			throw new GeometryContainerException("Can`t locate SRID for " + getTableName());
		}

		if (geometryColumnName == null) {
			throw new GeometryContainerException("Can`t locate column with geometry type " + getTableName());
		}

		if (!rTreeExsists) {
			throw new GeometryContainerException("Can`t build R-Tree spatial index for " + getTableName());
		}

		// Runs after the geometry checks, so a table without a geometry column is rejected before
		// any ALTER TABLE is tried.
		if (!checkMetadataColumns()) {
			throw new GeometryContainerException("Unable to find or create metadta columns for " + getTableName());
		}

	}

	/**
	 * Check metadata columns,
	 * if using featureMetadata and featureAttributesField exists (create featureAttributesField if not)
	 * if not using featureMetadata and geoObjectIdField exists and geoObjectClassField exists and labelStringField (create if not)
	 *
	 * returns false if something gone bad
	 * @return true if column exist or was created
	 */
	private boolean checkMetadataColumns() {
		// Only the table name is lowercased before comparing with lower(...); the database and
		// catalog values must already be lowercase. For example, catalog "Public" matches no row,
		// the column list comes back empty and every metadata column is treated as missing.
		logger.debug("Check metadata columns for table {}", getTableName());
		console.debug("Check metadata columns for table " + getTableName());
		try {
			List<String> columns = queryForList("select column_name from information_schema.columns where lower(table_catalog)=? AND lower(table_schema)=? AND lower(table_name)=?",
					new Object[]{getDatabaseName(), getCatalog(), getTableName().toLowerCase()}, String.class);

			// Column names are compared with List.contains, so case must match exactly what
			// information_schema returns.
			if (useFeatureMetaData) {
				if (!columns.contains(featureAtributesColumn)) {
					createFeatureAttributesColumn();
				}
			} else {

				if (!columns.contains(geoObjectIdColumn)) {
					createGeoObjectIdColumn();
				}

				if (!columns.contains(geoObjectClassColumn)) {
					createGeoObjectClassColumn();
				}

				if (!columns.contains(labelStringColumn)) {
					createLabelStringColumn();
				}

			}

		} catch (Exception e) {
			// Any failure in the lookup or an ALTER TABLE becomes false, which initialize turns
			// into a GeometryContainerException.
			console.error("Metadata error " + e.getMessage());
			logger.error(e.getMessage(), e);
			return false;
		}

		return true;
	}


	/**
	 * create feature attributes column
	 */
	private void createFeatureAttributesColumn() throws Exception {
		// The attributes column holds the serializer's string output, so stored metadata is
		// limited to 8192 characters.
		update("ALTER TABLE " + getFullTableName() + " ADD " + featureAtributesColumn + " varchar(8192)");
	}

	/**
	 * create label string column
	 */
	private void createLabelStringColumn() throws Exception {
		update("ALTER TABLE " + getFullTableName() + " ADD " + labelStringColumn + " varchar(255)");
	}


	/**
	 * create geoobjectclass column
	 */
	private void createGeoObjectClassColumn() throws Exception {
		update("ALTER TABLE " + getFullTableName() + " ADD " + geoObjectClassColumn + " varchar(255)");
	}

	/**
	 * create geoobject id column
	 */
	private void createGeoObjectIdColumn() throws Exception {
		// bigint matches the Long geoObjectId that findByGeoObjectId binds and the row mapper
		// reads.
		update("ALTER TABLE " + getFullTableName() + " ADD " + geoObjectIdColumn + " bigint");
	}


	/**
	 * create all sql statements
	 */
	private void createSqlStatments() {
		//SELECT - QUERY
		getGeometriesSql = "select " + getMetadata().getColumnsString() + " from " + getFullTableName();

		// The single placeholder is bound in nativeQuery; st_intersects in PostGIS needs both
		// geometries in the same SRID, which is why nativeQuery sets the container SRID on the
		// envelope polygon.
		getGeometryFromEnvelopeSql = "select " + getMetadata().getColumnsString() + " from " + getFullTableName() + " where isvalid(" + getGeometryColumnName() + ")"
				+ " and st_intersects(" + getGeometryColumnName() + ", ?)";

		// These lookups filter on the configured primary key column and geoObjectIdColumn.
		findGeometryByIdSql = "select " + getMetadata().getColumnsString() + " from " + getFullTableName() + " where " + getMetadata().getPrimaryKey().getColumnName() + "=?";
		findGeometryByGeoobjectIdSql = "select " + getMetadata().getColumnsString() + " from " + getFullTableName() + " where " + geoObjectIdColumn + "=?";
		//SELECT - QUERY

		//MODIFY SQL

		//ADD GEOMETRY
		addGeometrySql = "INSERT INTO " + getFullTableName() + " (\"" + getMetadata().getPrimaryKey().getColumnName() + "\", \"" + getGeometryColumnName() + "\") VALUES (?, ?)";
		//ADD GEOMETRY

		//UPDATE GEOMETRY
		updateGeometrySql = "UPDATE " + getFullTableName() + " set " + getGeometryColumnName() + "=?" + " where " + getMetadata().getPrimaryKey().getColumnName() + "=?";
		// Parameter order is geoObjectId, class, label, key, matching the array built in
		// updateMetadata.
		updateGeometryMetadataSql = "UPDATE " + getFullTableName() + " set " + geoObjectIdColumn + "=?, " + geoObjectClassColumn + "=?, " + labelStringColumn + "=? " + " where " + getMetadata().getPrimaryKey().getColumnName() + "=?";
		// Parameters are the serialized feature string and then the key, matching
		// updateFeatureMetadata.
		updateFeatureMetadataSql = "UPDATE " + getFullTableName() + " set " + featureAtributesColumn + "=? " + " where " + getMetadata().getPrimaryKey().getColumnName() + "=?";
		//UPDATE GEOMETRY

		//REMOVE GEOMETRY
		removeGeometrySql = "DELETE FROM " + getFullTableName() + " where " + getMetadata().getPrimaryKey().getColumnName() + "=?";
		//REMOVE GEOMETRY

		//MODIFY SQL

		//POSTGRE BASED
		nextGeometryIdSQL = "select nextval('g_seq'::regclass)";
		//POSTGRE BASED

	}

	/**
	 * Check is metadata geonemtry columns, and return true
	 * @return true if exist geometry column in metadata
	 */
	@Override
	protected boolean isGeometryTable() {
		// True only when createMetadata flagged a column whose name equals the geometry column
		// read from geometry_columns.
		for (ColumnMetadata metadata : getMetadata().getColumns()) {
			if (metadata.isGeometryColumn()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Load metadata from database and create metadata object
	 *
	 * @return DatabaseGCMetadata object
	 */
	@Override
	protected DatabaseGCMetadata createMetadata() {
		logger.debug("Get metadata for table {}", getTableName());
		console.debug("Get metadata for table " + getTableName());
		// Each information_schema row becomes one ColumnMetadata, in result order; the row mapper
		// reads result column i from entry i-1, so the select list built from this metadata must
		// keep the same order.
		List<ColumnMetadata> colmns = (List<ColumnMetadata>) query("select column_name, udt_name from information_schema.columns where lower(table_catalog)=? AND lower(table_schema)=? AND lower(table_name)=?",
				new Object[]{getDatabaseName(), getCatalog(), getTableName().toLowerCase()}, new RowMapper() {
			@Override
			public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
				String columnName = rs.getString("column_name");
				// keyColumn must be non-null and spelled exactly as the database reports it,
				// otherwise no column is marked primary key.
				boolean primaryKey = keyColumn.equals(columnName);

				String dataTypeName = rs.getString("udt_name");

				// geometryColumnName must already be set here, as equals is called on it for every
				// row.
				boolean geoemetryColumn = geometryColumnName.equals(columnName);

				if (geoemetryColumn) {
					// For a column "geom" the name becomes "st_asbinary(geom) as geom", so selects
					// return WKB under the original label, and this metadata entry no longer
					// equals the raw column name.
					columnName = "st_asbinary(" + columnName + ") as " + columnName;
				}

				ColumnMetadata columnMetadata = new ColumnMetadata(columnName, dataTypeName, null, primaryKey, geoemetryColumn);
				logger.debug("retrived metadata: {}", columnMetadata);
				console.debug("retrived metadata: " + columnMetadata);
				return columnMetadata;
			}
		});

		return new DatabaseGCMetadata(colmns);
	}

	private String getCatalog() {
		return tableCatalog;
	}

	private String getDatabaseName() {
		return this.tableDatabase;
	}


	/**
	 * Get next geometry id from sequence
	 *
	 * @return next geometry id
	 * @throws Exception if ID can`t be retrive
	 */
	protected long getNextGeometryId() throws Exception {
		// Each call advances the sequence, so ids used by failed inserts are not reused.
		return queryForLong(nextGeometryIdSQL);
	}

	/**
	 * Add geometry with new generated id
	 *
	 * @param geometry geometry with SRID == geometryContainer SRID
	 * @throws GeometryContainerException if something went wrong
	 */
	@Override
	public void addGeometry(ru.cyneza.geo.geom.Geometry<?> geometry) throws GeometryContainerException {
		// The two-argument addGeometry already wraps its own failures in
		// GeometryContainerException; they are wrapped once more here.
		try {
			addGeometry(geometry, getNextGeometryId());
		} catch (Exception e) {
			console.error("Error while getting next geometry id " + e.getMessage());
			logger.error("Error while getting next geometry id {}", e);
			throw new GeometryContainerException(e.getMessage(), e);
		}
	}

	/**
	 * Add geometry with specified id
	 *
	 * @param geometry geometry with SRID == geometryContainer SRID
	 * @throws GeometryContainerException  if something went wrong
	 */
	@Override
	public void addGeometry(ru.cyneza.geo.geom.Geometry<?> geometry, long id) throws GeometryContainerException {
		try {
			logger.info("Adding geometry id#{}", id);
			console.info("Adding geometry id#" + id);
			// The container's SRID is forced onto the geometry, whereas updateGeometry rejects a
			// mismatched SRID instead.
			geometry.getJtsGeometry().setSRID(getSRID());
			Object geometryObject = getGeometryObject(geometry);
			// The insert comes first; if it throws, the id and descriptor are not set and nothing
			// is cached.
			update(addGeometrySql, new Object[]{id, geometryObject});
			geometry.setId(id);
			geometry.setLayerDescriptor(getDescriptor());

			// addGeometryToChache takes a list and does not check for ids already cached.
			List<ru.cyneza.geo.geom.Geometry<?>> addGeometry = new ArrayList<>();
			addGeometry.add(geometry);

			addGeometryToChache(addGeometry);
			// The extent is recomputed in the database after every insert, not from the cache.
			createFullExtent();
		} catch (Exception e) {
			console.error("Persist geometry error " + e);
			logger.error("Persist geometry error {}", e);
			throw new GeometryContainerException(e.getMessage(), e);
		}
	}

	/**
	 * Update geometry in database.
	 *
	 * @param geometry geometry with SRID == geometryContainer SRID
	 *
	 * Throws GeometryContainerException if something went wrong
	 */
	@Override
	public void updateGeometry(ru.cyneza.geo.geom.Geometry<?> geometry) throws GeometryContainerException {
		try {
			// A mismatched SRID throws inside the try, so it is caught below and wrapped once
			// more.
			if (geometry.getJtsGeometry().getSRID() == getSRID()) {
				logger.info("Updating geometry id#{}", geometry.getId());
				console.info("Updating geometry id#" + geometry.getId());
				Object geometryObject = getGeometryObject(geometry);
				update(updateGeometrySql, new Object[]{geometryObject, geometry.getId()});
				// The tree is rebuilt from the cached list, so the envelopes of cached geometries
				// are read again after the change.
				rebuildSpatialIndexes();
				createFullExtent();
			} else {
				throw new GeometryContainerException("Can`t update geometry because geometry container srid are different");
			}
		} catch (Exception e) {
			console.error("Update geometry error " + e.getMessage());
			logger.error("Update geometry error {}", e);
			throw new GeometryContainerException(e.getMessage(), e);
		}
	}

	@Override
	public ru.cyneza.geo.geom.Geometry<?> findByGeoObjectId(Long geoObjectId) throws GeometryContainerException {
		// A null id returns null without querying.
		if (geoObjectId == null) {
			return null;
		}

		try {
			// Rows the mapper could not convert come back as null and are dropped by pack; if
			// several rows share the geoObjectId, only the first remaining one is returned.
			List<ru.cyneza.geo.geom.Geometry<?>> geometries = (List<ru.cyneza.geo.geom.Geometry<?>>) query(findGeometryByGeoobjectIdSql, new Object[]{geoObjectId}, postgressRowMapper);
			pack(geometries);

			if (geometries.size() > 0) {
				return geometries.get(0);
			}
		} catch (Exception e) {
			console.error(e.getMessage());
			logger.error(e.getMessage(), e);
			throw new GeometryContainerException(e.getMessage(), e);
		}

		return null;
	}

	@Override
	public ru.cyneza.geo.geom.Geometry<?> findById(Long geometryId) throws GeometryContainerException {
		if (geometryId == null) {
			return null;
		}

		try {
			// The key is unique, so at most one row is expected; a row that failed mapping yields
			// null here, as for a missing id.
			List<ru.cyneza.geo.geom.Geometry<?>> geometries = (List<ru.cyneza.geo.geom.Geometry<?>>) query(findGeometryByIdSql, new Object[]{geometryId}, postgressRowMapper);
			pack(geometries);

			if (geometries.size() > 0) {
				return geometries.get(0);
			}
		} catch (Exception e) {
			console.error(e.getMessage());
			logger.error(e.getMessage(), e);
			throw new GeometryContainerException(e.getMessage(), e);
		}

		return null;
	}


	/**
	 *  Return true if geometry exists in chached geometry
	 * @param geometry
	 * @return boolean value
	 */
	protected boolean isChached(ru.cyneza.geo.geom.Geometry<?> geometry) {
		// Linear scan matching by id, so each call costs one pass over the whole cache.
		List<ru.cyneza.geo.geom.Geometry<?>> chached = getChachedGeometry();
		if (chached != null) {
			synchronized (chached) {
				for (ru.cyneza.geo.geom.Geometry<?> g : chached) {
					if (g.getId() == geometry.getId()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Get all geometry from table with rowmapper
	 *
	 * @return list of geometries
	 */
	@Override
	public List<ru.cyneza.geo.geom.Geometry<?>> getGeometries() {
		// Logged at warn because it reads every row of the table into memory.
		logger.warn("Get all geometries for table {}", getTableName());
		console.warn("Get all geometries for table " + getTableName());

		List<ru.cyneza.geo.geom.Geometry<?>> geometries = (List<ru.cyneza.geo.geom.Geometry<?>>) query(getGeometriesSql, postgressRowMapper);
		pack(geometries);
		// Fetched rows are checked against the cache only; rows already cached are kept as the
		// cached instances, not replaced by the fresh ones.
		List<ru.cyneza.geo.geom.Geometry<?>> unique = new ArrayList<>();
		for (ru.cyneza.geo.geom.Geometry<?> g : geometries) {
			if (!isChached(g)) {
				unique.add(g);
			}
		}
		addGeometryToChache(unique);
		// Passes the extent of everything now cached to the cache strategy, so later envelope
		// queries can take the whole table as loaded.
		getCahaceStrategy().queryEnvelope(calculateFullExtent(getChachedGeometry()));

		// Returns the live synchronized list, not a copy; callers iterating it must synchronize on
		// it.
		return getChachedGeometry();
	}

	/**
	 * Get cached geometries
	 *
	 * @return list of geometries
	 */
	@Override
	public List<ru.cyneza.geo.geom.Geometry<?>> getRenderableGeometries() {
		return getChachedGeometry();
	}

	/**
	 * Query geometries which intersects envelope
	 *
	 * @param envelope envelope to query
	 * @return list of geometries
	 */
	@Override
	public List<ru.cyneza.geo.geom.Geometry<?>> query(Envelope envelope) throws GeometryContainerException {
		// Flow: the strategy turns the envelope into a list of envelopes to fetch, each is queried
		// with st_intersects, rows with new ids are cached, and the answer comes from the tree
		// over the whole cache.
		if (isEnvelopeValid(envelope)) {
			List<Envelope> queryEnvelops = getCahaceStrategy().queryEnvelope(envelope);

			for (Envelope env : queryEnvelops) {
				List<ru.cyneza.geo.geom.Geometry<?>> quered = nativeQuery(env);
				if (quered != null && quered.size() > 0) {
					List<ru.cyneza.geo.geom.Geometry<?>> unique = new ArrayList<>();

					for (ru.cyneza.geo.geom.Geometry<?> g : quered) {
						if (!isChached(g)) {
							unique.add(g);
						}
					}
					//add all quered without repeats
					addGeometryToChache(unique);
				}
			}

			// STRtree matches bounding boxes only, so a cached line whose box overlaps the
			// envelope is returned even if the line itself misses it; the result is copied so
			// callers don't hold the tree's list.
			return new ArrayList<>(getChachedGeometry(envelope));
		}

		console.error("Invalid envelope in query " + envelope);
		logger.error("Invalid envelope in query {}", envelope);

		// An invalid envelope is logged and answered with an empty list rather than an exception.
		return new ArrayList<>();
	}

	/**
	 * Add geometry to chach and add to RTree
	 *
	 * @param nativeGeometry
	 */
	private void addGeometryToChache(List<ru.cyneza.geo.geom.Geometry<?>> nativeGeometry) {
		// Returns early so an empty batch does not trigger a full tree rebuild.
		if (nativeGeometry.size() == 0) {
			return;
		}
		// Adding and rebuilding under one lock keeps concurrent adds from interleaving between the
		// list and the tree.
		synchronized (getChachedGeometry()) {
			for (ru.cyneza.geo.geom.Geometry<?> geometry : nativeGeometry) {
				getChachedGeometry().add(geometry);
			}
			rebuildSpatialIndexes();
		}
	}

	/**
	 * Clear chached geometry
	 */
	private void clearChache() {
		// The strategy is cleared too, so later envelope queries fetch everything from the
		// database again.
		getCahaceStrategy().clearChache();
		synchronized (getChachedGeometry()) {
			getChachedGeometry().clear();
			// A new empty STRtree answers every query with an empty list until the next rebuild.
			spatialIndex = new STRtree();
		}
	}

	/**
	 * Clear all chache when use rollback
	 */
	@Override
	public void rollBack() {
		// The superclass rollback runs first; dropping the cache then makes later reads reload
		// only what the database now holds.
		super.rollBack();
		clearChache();
	}

	/**
	 * Rebuild Rtree index without geometry
	 *
	 * @param nativeGeometry geometry to remove
	 */
	private void removeGeometryFromChache(ru.cyneza.geo.geom.Geometry<?> nativeGeometry) {
		// The fresh tree is filled only with what remains in the cache after the removal, so the
		// removed geometry no longer turns up in envelope queries; it replaces the old one once built.
		STRtree tree = new STRtree();
		synchronized (getChachedGeometry()) {
			// List.remove drops the first element that equals the argument; if none does, the tree
			// is rebuilt unchanged.
			getChachedGeometry().remove(nativeGeometry);
			for (ru.cyneza.geo.geom.Geometry<?> geometry : getChachedGeometry()) {
				tree.insert(geometry.getEnvelope(), geometry);
			}
			tree.build();
			spatialIndex = tree;
		}
	}

	//reinsert geometries to STR tree
	private void rebuildSpatialIndexes() {
		// A JTS STRtree cannot take new inserts once it has been built or queried. So the whole
		// tree is filled from the cache and built on every change, then replaces the old one.
		STRtree tree = new STRtree();
		// Every call reinserts the whole cache; adding one geometry to a cache of 10,000 reinserts
		// all 10,001.
		synchronized (getChachedGeometry()) {
			for (ru.cyneza.geo.geom.Geometry<?> geometry : getChachedGeometry()) {
				tree.insert(geometry.getEnvelope(), geometry);
			}
			tree.build();
			spatialIndex = tree;
		}
	}

	/**
	 * Native query geometry with st_intersects
	 *
	 * @param envelope envelope to query
	 * @return list of geometry
	 * @throws GeometryContainerException
	 */
	private List<ru.cyneza.geo.geom.Geometry<?>> nativeQuery(Envelope envelope) throws GeometryContainerException {
		// Same validity check as query(Envelope); an invalid envelope gives an empty list, not an
		// exception.
		if (isEnvelopeValid(envelope)) {
			LinearRing rectRing = null;
			try {
				// A closed ring needs its first and last points equal: for minX 0, minY 0, maxX
				// 10, maxY 5 it is (0,0), (0,5), (10,5), (10,0), (0,0).
				rectRing = GisUtils.getGeometryFactory().createLinearRing(new Coordinate[]{
						new Coordinate(envelope.getMinX(), envelope.getMinY()),
						new Coordinate(envelope.getMinX(), envelope.getMaxY()),
						new Coordinate(envelope.getMaxX(), envelope.getMaxY()),
						new Coordinate(envelope.getMaxX(), envelope.getMinY()),
						new Coordinate(envelope.getMinX(), envelope.getMinY())
				});
			} catch (Exception e) {
				console.error(e.getMessage());
				logger.error(e.getMessage(), e);
				throw new GeometryContainerException(e.getMessage(), e);
			}

			// A polygon with no holes; the SRID set here travels with it into
			// getGeometryObjectFromEnvelope.
			Polygon envelopeRect = GisUtils.getGeometryFactory().createPolygon(rectRing, new LinearRing[]{});
			envelopeRect.setSRID(getSRID());

			Object geometryObject;

			try {
				geometryObject = getGeometryObjectFromEnvelope(envelopeRect);
			} catch (SQLException e) {
				console.error(e.getMessage());
				logger.error(e.getMessage(), e);
				throw new GeometryContainerException(e.getMessage(), e);
			}

			try {
				List<ru.cyneza.geo.geom.Geometry<?>> geometries = (List<ru.cyneza.geo.geom.Geometry<?>>) query(getGeometryFromEnvelopeSql, new Object[]{geometryObject}, postgressRowMapper);
				// Null rows from failed mapping are removed before the result reaches the cache.
				pack(geometries);
				return geometries;
			} catch (Exception e) {
				console.error("Cant query geometry (SRID == " + getSRID() + ", Envelope == " + envelope.toString() + ") table " + getTableName());
				console.error(e.getMessage());
				logger.error("Cant query geometry (SRID == " + getSRID() + ", Envelope == " + envelope.toString() + ") table {}", getTableName());
				// Logs two diagnostic selects that find rows with another SRID or invalid
				// geometry; both should return nothing.
				logger.error("Check this:\n" +
								"select " + getMetadata().getPrimaryKey().getColumnName() + " from " + getTableName() + " where not (st_srid(" + getGeometryColumnName() + ")=" + getSRID() + ") - must be empty \n" +
								"select " + getMetadata().getPrimaryKey().getColumnName() + " from " + getTableName() + " where not isvalid(" + getGeometryColumnName() + ") - must be empty"
				);
				logger.error(e.getMessage(), e);
				throw new GeometryContainerException(e.getMessage(), e);
			}
		}

		console.error("Invalid envelope in query " + envelope);
		logger.error("Invalid envelope in query {}", envelope);

		// Reached only for an invalid envelope; query(Envelope) already checks validity before
		// calling this.
		return new ArrayList<>();
	}

	/**
	 * Rebuild spatial index, reload SRID and geometry column name
	 */
	@Override
	public void rebuildIndex() {
		// All three are reset first, so a failed reload leaves null or false and initialize
		// reports it.
		rTreeExsists = false;
		srid = null;
		geometryColumnName = null;
		try {
			// The flag reflects whether the table has a geometry_columns entry, matched by bare
			// table name without schema; it does not look for an actual index.
			query(new StringBuilder("select count(srid) as exists from public.geometry_columns where f_table_name='")
					.append(getTableName()).append("'").toString(), new RowCallbackHandler() {
				@Override
				public void processRow(ResultSet rs) throws SQLException {
					if (rs.getLong("exists") > 0) {
						rTreeExsists = true;
					}
				}
			});
		} catch (Exception e) {
			// A failed lookup is only logged, leaving the flag false so createRTree is tried.
			console.error(e.getMessage());
			logger.error(e.getMessage(), e);
		}

		if (!rTreeExsists) {
			// Runs before the SRID and column are reloaded, so getGeometryColumnName is still null
			// here and createRTree falls back to defaultGeometryColumnName.
			createRTree();
		}

		// If no geometry_columns row matches, srid and geometryColumnName stay null.
		updateSRID_GeoemtryColumnName();
	}


	/**
	 * get full extent for table
	 *
	 * @throws GeometryContainerException
	 */
	@Override
	protected void createFullExtent() throws GeometryContainerException {
		// Reset first, so if the query throws, fullExtent stays null and the exception is
		// rethrown.
		fullExtent = null;

		try {
			// Passes the find_extent result for the table and geometry column to the subclass's
			// getExtexntFromObject.
			query("select find_extent('" + getTableName() + "','" + getGeometryColumnName() + "')", new RowCallbackHandler() {
				@Override
				public void processRow(ResultSet rs) throws SQLException {
					// Conversion errors are logged and not rethrown, so createFullExtent returns
					// normally even when no extent was produced.
					try {
						Object extent = rs.getObject(1);
						getExtexntFromObject(extent);
					} catch (Exception e) {
						console.error("Error while get extent for table " + getTableName() + ", Ex: " + e.getMessage());
						logger.error("Error while get extent for table {}, Ex:{} ", getTableName(), e.getMessage());
						logger.debug("Stack trace: ", e);
					}
				}
			});
		} catch (Exception e) {
			console.error("Error while get extent for table " + getTableName());
			logger.error("Error while get extent for table {}", getTableName());
			logger.error(e.getMessage(), e);
			throw new GeometryContainerException(e.getMessage(), e);
		}
	}

	/**
	 * Update SRID and geometry column name
	 */
	private void updateSRID_GeoemtryColumnName() {
		// If several rows match, for example the same table name in two schemas, the values from
		// the last row win.
		query(new StringBuilder("select srid, f_geometry_column from public.geometry_columns where f_table_name='")
				.append(getTableName()).append("'").toString(), new RowCallbackHandler() {
			@Override
			public void processRow(ResultSet rs) throws SQLException {
				// JDBC getInt returns 0 for SQL NULL, so a NULL srid becomes 0, not null.
				srid = rs.getInt("srid");
				geometryColumnName = rs.getString("f_geometry_column");
			}
		});
	}

	/**
	 * Create r-tree index
	 */
	private void createRTree() {
		try {
			// Set before the update and cleared in the catch, so it stays true only if CREATE
			// INDEX succeeds.
			rTreeExsists = true;
			String geometryColumnName = getGeometryColumnName();
			if (geometryColumnName == null) {
				geometryColumnName = defaultGeometryColumnName;
			}
			// The index is named after the table, for example "roads_idx" for roads; if that name
			// already exists the statement fails and the flag goes back to false.
			update("CREATE INDEX " + getTableName() + "_idx" + " ON " + getFullTableName() + " USING GIST (" + geometryColumnName + ")");
		} catch (Exception e) {
			console.error(e.getMessage());
			logger.error(e.getMessage(), e);
			rTreeExsists = false;
		}
	}

	/**
	 * Remove geometry from cache and database
	 *
	 * @param geometry geometry with SRID == geometryContainer SRID
	 *
	 * @throws GeometryContainerException
	 */
	@Override
	public void removeGeometry(ru.cyneza.geo.geom.Geometry<?> geometry) throws GeometryContainerException {
		// The cache is updated before the delete, so if the delete fails the geometry is already
		// gone from cache and tree.
		removeGeometryFromChache(geometry);
		try {
			logger.info("Remove geometry id#" + geometry.getId());
			console.info("Remove geometry id#" + geometry.getId());
			update(removeGeometrySql, new Object[]{geometry.getId()});
			createFullExtent();
		} catch (Exception e) {
			console.error("Remove geometry error " + e.getMessage());
			logger.error("Remove geometry error {}", e);
			throw new GeometryContainerException(e.getMessage(), e);
		}
	}

	@Override
	public void setGeometries(List<ru.cyneza.geo.geom.Geometry<?>> geometries) {
		// The set of geometries comes only from the table, so bulk replacement is rejected.
		throw new UnsupportedOperationException();
	}


	public String getTableName() {
		return tableName;
	}


	@Override
	public int getSRID() {
		// Unboxes srid, which throws NullPointerException if it was never found.
		return srid;
	}

	public String getGeometryColumnName() {
		return geometryColumnName;
	}

	/**
	 * Drops the null entries the row mapper returns for rows it could not convert; the list must
	 * be modifiable.
	 */
	protected void pack(List<?> list) {
		Iterator<?> it = list.iterator();
		while (it.hasNext()) {
			if (it.next() == null) {
				it.remove();
			}
		}
	}

	/**
	 * Maps one row to a geometry, returning null instead of throwing on any failure so a bad row
	 * does not abort the whole query; every caller runs pack on the result.
	 */
	RowMapper postgressRowMapper = new RowMapper() {
		@Override
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {

			// Feature mode: the geometry and the attribute string are collected first and combined
			// by the serializer only after all columns are read.
			if (useFeatureMetaData) {
				String featureMetadata = null;
				Geometry geometry = null;

				for (int i = 1; i <= getMetadata().getColumns().size(); i++) {
					ColumnMetadata column = getMetadata().getColumns().get(i - 1);
					if (column.isGeometryColumn()) {
						try {
							geometry = parseObject(rs.getObject(i));
							// st_asbinary yields plain WKB without an SRID, so the container SRID
							// is set on each parsed geometry.
							geometry.setSRID(getSRID());
						} catch (Exception e) {
							logger.error("Unable to parse geoemtry, in table {}", getTableName());
							console.error("Unable to parse geoemtry, in table " + getTableName() + ", " + e.getMessage());
							logger.debug(e.getMessage(), e);
							return null;
						}
					} else if (featureAtributesColumn.equals(column.getColumnName())) {
						featureMetadata = rs.getString(i);
					}
				}

				// A row with a NULL attributes value is skipped as null.
				if (featureMetadata == null) {
					logger.error("Feature metadata for geometry is null, in table {}", getTableName());
					console.error("Feature metadata for geometry is null, in table " + getTableName());
					return null;
				}

				try {
					Feature feature = featureSerializer.getFeature(geometry, featureMetadata);
					ru.cyneza.geo.geom.Geometry<?> mappedGeometry = geometryFactory.createGeometry(feature);
					mappedGeometry.setLayerDescriptor(getDescriptor());
					return mappedGeometry;
				} catch (Exception e) {
					logger.error(e.getMessage() + " in table " + getTableName());
					console.error(e.getMessage() + " in table " + getTableName());
					logger.debug(e.getMessage(), e);
					return null;
				}
			} else {
				// Separate-column mode: id, geoObjectId, label and geometry are gathered into a
				// GeometryBuilder and turned into a geometry once every column has been read.
				GeometryBuilder builder = new GeometryBuilder(geometryFactory);

				for (int i = 1; i <= getMetadata().getColumns().size(); i++) {
					ColumnMetadata column = getMetadata().getColumns().get(i - 1);
					if (column.isGeometryColumn()) {
						try {
							Geometry geometry = parseObject(rs.getObject(i));
							geometry.setSRID(getSRID());
							builder.setGeometry(geometry);
						} catch (Exception e) {
							logger.error("Unable to parse geoemtry, in table {}", getTableName());
							console.error("Unable to parse geoemtry, in table " + getTableName() + ", " + e.getMessage());
							logger.debug(e.getMessage(), e);
							return null;
						}
					} else if (column.isPrimaryKey()) {
						builder.setId(getLong(rs, i));
					} else if (geoObjectIdColumn.equals(column.getColumnName())) {
						builder.setGeoObjectId(getLong(rs, i));
					} else if (labelStringColumn.equals(column.getColumnName())) {
						builder.setLabelString(rs.getString(i));
					}
				}

				try {
					// build runs after every column is read; any exception it throws drops this
					// row as null.
					ru.cyneza.geo.geom.Geometry<?> mappedGeometry = builder.build();
					mappedGeometry.setLayerDescriptor(getDescriptor());
					return mappedGeometry;
				} catch (Exception e) {
					logger.error("Geometry id#" + builder.getId() + ", " + e.getMessage() + " in table " + getTableName());
					console.error("Geometry id#" + builder.getId() + ", " + e.getMessage() + " in table " + getTableName());
					logger.debug(e.getMessage(), e);
					return null;
				}
			}
		}
	};

	/**
	 * Converts the WKB value selected through st_asbinary into a JTS geometry.
	 */
	protected abstract Geometry parseObject(Object rawObject) throws SQLException;

	/**
	 * Converts a geometry into the JDBC parameter bound in the insert and update statements.
	 */
	protected abstract Object getGeometryObject(ru.cyneza.geo.geom.Geometry<?> geometry) throws SQLException;

	/**
	 * Converts the envelope polygon into the parameter for the st_intersects query.
	 */
	protected abstract Object getGeometryObjectFromEnvelope(Polygon envelopeRect) throws SQLException;

	/**
	 * Handles the single value returned by find_extent in createFullExtent.
	 */
	protected abstract void getExtexntFromObject(Object extent) throws Exception;

	public CacheEnvelopeStrategy getCahaceStrategy() {
		return cahaceStrategy;
	}

	public List<ru.cyneza.geo.geom.Geometry<?>> getChachedGeometry() {
		return chachedGeometry;
	}

	private List<ru.cyneza.geo.geom.Geometry<?>> getChachedGeometry(Envelope envelope) {

		// Without a tree or an envelope the whole live cache is returned.
		if (envelope == null || spatialIndex == null) {
			return getChachedGeometry();
		}

		// SpatialIndex.query returns a raw List, so the element type is not checked at compile
		// time.
		return spatialIndex.query(envelope);
	}

	private Envelope calculateFullExtent(List<ru.cyneza.geo.geom.Geometry<?>> geometries) {
		return GisUtils.calculateFullEnvelope(geometries);
	}

	@Override
	public Envelope getFullExtent() {
		return fullExtent;
	}

	public LayerDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public String getFullTableName() {
		// Built once and then reused; the SQL strings made in the constructor already contain it.
		// Catalog "gis" with table "roads" gives "gis.roads", an empty catalog gives just "roads",
		// and a null catalog throws NullPointerException at length().
		if (fullTableName == null) {
			StringBuilder fullTableBuilder = new StringBuilder();
			if (getCatalog().length() > 0) {
				fullTableBuilder.append(getCatalog()).append(".").append(getTableName());
			} else {
				fullTableBuilder.append(getTableName());
			}

			fullTableName = fullTableBuilder.toString();
		}

		return fullTableName;
	}

	@Override
	public void updateGeometryMetadata(ru.cyneza.geo.geom.Geometry<?> geometry) throws GeometryContainerException {
		// The mode matches the columns checkMetadataColumns ensured during initialize.
		if (useFeatureMetaData) {
			updateFeatureMetadata(geometry);
		} else {
			updateMetadata(geometry);
		}
	}

	private void updateFeatureMetadata(ru.cyneza.geo.geom.Geometry<?> geometry) throws GeometryContainerException {
		try {
			logger.info("Updating geometry feature metadata id#{}", geometry.getId());
			console.info("Updating geometry feature metadata id#" + geometry.getId());
			// The serializer turns the feature into the string stored in the attributes column;
			// only metadata changes, and neither the cache nor the tree is touched.
			update(updateFeatureMetadataSql, new Object[]{
					featureSerializer.getMetaData(geometry.getFeature()),
					geometry.getId()
			});
		} catch (Exception e) {
			console.error("Update geometry metadata error " + e.getMessage());
			logger.error("Update geometry metadata error {}", e.getMessage());
			logger.debug(e.getMessage(), e);
			throw new GeometryContainerException(e.getMessage(), e);
		}
	}

	private void updateMetadata(ru.cyneza.geo.geom.Geometry<?> geometry) throws GeometryContainerException {
		try {
			logger.info("Updating geometry metadata id#{}", geometry.getId());
			console.info("Updating geometry metadata id#" + geometry.getId());
			// The class column is always written as null by this method.
			String geometryClass = null;
			update(updateGeometryMetadataSql, new Object[]{geometry.getGeoObjectId(), geometryClass, geometry.getLabelString(), geometry.getId()});
		} catch (Exception e) {
			console.error("Update geometry metadata error " + e.getMessage());
			logger.error("Update geometry metadata error {}", e.getMessage());
			logger.debug(e.getMessage(), e);
			throw new GeometryContainerException(e.getMessage(), e);
		}
	}
}
