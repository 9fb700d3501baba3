/*
 * Answers spatial lookups in two steps. It first asks a remote web service for a geo-object id, a
 * geometry id and a spatial table name. It then loads the geometry from the spatial database,
 * using the query that SpatialQueryBuilder gives for that table. A lookup returns null when the
 * reply lacks a needed key or when no geometry row is found. resolve turns the loaded JTS geometry
 * into the program's own geometry type through JtsKeeperFactory.
 */
package ru.cyneza.geo.spatial.impl;

import com.google.gson.reflect.TypeToken;
import com.vividsolutions.jts.geom.Geometry;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.tapestry5.ioc.annotations.Inject;
import org.postgis.jts.JtsBinaryParser;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

import ru.pellatec.webservice.services.ParamChecker;
import ru.pellatec.webservice.services.WebServiceClient;
import ru.pellatec.webservice.services.impl.WebServiceClientImpl;
import ru.cyneza.geo.geom.GeometryFactory;
import ru.cyneza.geo.geom.impl.JtsKeeperFactory;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.spatial.GeoObjectIndexElement;
import ru.cyneza.geo.spatial.SpatialContainer;
import ru.cyneza.geo.spatial.SpatialQueryBuilder;
import ru.cyneza.geo.web.coretapesry.ConfigurationValue;

/**
 * Класс для работы с геометрическими объектами
 * Container of spatial data
 *
 */
public class SpatialContainerImpl implements SpatialContainer {
	/**
	 * getSRID always reports this EPSG code, and nothing here reprojects geometries to it.
	 */
	private static final short EPSG3395 = 3395;
	private static final String GEOMETRY_ID = "geometryId";
	private static final String GEOOBJECT_ID = "geoobjectId";
	private static final String SPATIAL_TABLE = "spatialTable";
    /**
     * Built over the spatial data source and used only by toGeoobjectIndexElement to fetch
     * geometry bytes.
     */
    final private JdbcTemplate jdbcTemplate;
    final private JtsBinaryParser jtsBinaryParser;
    final private SpatialQueryBuilder spatialQueryBuilder;
    private List<String> clickSearchTables;
    private List<String> pseudo3DLayers;

    /**
     * Created once in the constructor; every lookup and rebuildIndexes goes through this client.
     */
    private WebServiceClient client;
	private final GeometryFactory geometryFactory = new JtsKeeperFactory();


	public SpatialContainerImpl(DataSource spatialDataSource,
								   PortalConstants portalConstants, SpatialQueryBuilder spatialQueryBuilder,
								   @Inject @ConfigurationValue("geometry.clickSearchTables") String[] clickSearchTables,
								   @Inject @ConfigurationValue("geometry.pseudo3DLayers") String[] pseudo3dLayers) {

		// Arrays.asList gives fixed-size lists backed by the configuration arrays, and the getters
		// hand these lists out directly.
		this.clickSearchTables = Arrays.asList(clickSearchTables);
		this.pseudo3DLayers = Arrays.asList(pseudo3dLayers);
		this.spatialQueryBuilder = spatialQueryBuilder;
        this.jdbcTemplate = new JdbcTemplate(spatialDataSource);
        this.jtsBinaryParser = new JtsBinaryParser();

		// The service URL comes from the spatialService entry of the portal's web-service map.
		String sessionManagerUrl = portalConstants.getWebServices().get("spatialService");
		client = new WebServiceClientImpl(sessionManagerUrl);
    }

    /*
     * @return id of geoobjet by geometry id or null if geoobject not exists
     */
    @Override
    public Long geoobjectByGeometryId(long geometryId){
    	// Only the geo-object id is needed here, so only that key is checked; Long.parseLong
    	// throws NumberFormatException on a value that is not a number.
    	Map<String, String> result = client.executeMethod("geoobjectByGeometryId", geometryId
        ).to(new TypeToken<Map<String, String>>() {});
	    
		if (ParamChecker.Map.hasKeys(result, GEOOBJECT_ID)) {
			return Long.parseLong(result.get(GEOOBJECT_ID));
		}
		
		return null;
    }
    
    
    @Override
    public GeoObjectIndexElement geoobjectById(long geoObjectId) {
		Map<String, String> result = client.executeMethod("geoobjectById", geoObjectId
		        ).to(new TypeToken<Map<String, String>>() {});

		// All three keys must be present. The geo-object id is taken from the reply, and the
		// geometry is loaded from the table the reply names.
		if (ParamChecker.Map.hasKeys(result, GEOOBJECT_ID, GEOMETRY_ID, SPATIAL_TABLE)) {
			return toGeoobjectIndexElement(
					Long.parseLong(result.get(GEOOBJECT_ID)),
					Long.parseLong(result.get(GEOMETRY_ID)),
					result.get(SPATIAL_TABLE));
		}
		return null;
    }

	@Override
	public GeoObjectIndexElement geometryById(long geometryId) {
		// Uses the same remote method as geoobjectByGeometryId, but needs the full reply so it can
		// also load the geometry.
		Map<String, String> result = client.executeMethod("geoobjectByGeometryId", geometryId
			).to(new TypeToken<Map<String, String>>() {});
		
		if (ParamChecker.Map.hasKeys(result, GEOOBJECT_ID, GEOMETRY_ID, SPATIAL_TABLE)) {
			return toGeoobjectIndexElement(
					Long.parseLong(result.get(GEOOBJECT_ID)),
					Long.parseLong(result.get(GEOMETRY_ID)),
					result.get(SPATIAL_TABLE));
		}
		
		return null;
    }

	@Override
	public GeoObjectIndexElement queryForTop(double x, double y, int zoomLevel, String layerName) {
		// The remote call takes the layer name first, then x, y and the zoom level.
		Map<String, String> result = client.executeMethod("queryForTop", layerName, x, y, zoomLevel
			).to(new TypeToken<Map<String, String>>() {});
		
		if (ParamChecker.Map.hasKeys(result, GEOOBJECT_ID, GEOMETRY_ID, SPATIAL_TABLE)) {
			return toGeoobjectIndexElement(
				Long.parseLong(result.get(GEOOBJECT_ID)), 
				Long.parseLong(result.get(GEOMETRY_ID)), 
				result.get(SPATIAL_TABLE));
		}
		
		return null;
	}
 
    
    @Override
    public void rebuildIndexes() {
    	// The reply from the service is discarded.
    	client.executeMethod("rebuildIndexes");
    }

	@Override
	public int getSRID() {
		return EPSG3395;
	}
	@Override
	public List<String> getSpatialTables() {
		// Delegates to the query builder, so the result is the union of both configured table
		// lists.
		return spatialQueryBuilder.getSpatialTable();
	}

	@Override
	public List<String> getClickSearchTables() {
		return clickSearchTables;
	}

	@Override
	public List<String> getPseudo3DLayers() {
		return pseudo3DLayers;
	}

	/**
	 * Gets the query for the table and binds geometryId as its only parameter. Each row's location
	 * column is then parsed from PostGIS binary into JTS.
	 */
	private GeoObjectIndexElement toGeoobjectIndexElement(long geoobjetcId, long geometryId, String tableName) {
		String query = spatialQueryBuilder.get(tableName);

		List<Geometry> geometries = jdbcTemplate.query(query, new Object[] {geometryId},
				new RowMapper() {

					@Override
					public Object mapRow(ResultSet rs,
								  int rowNum) throws SQLException {
						// The builder's queries select st_asbinary(...) as location, so this
						// column holds WKB bytes for the parser.
						return jtsBinaryParser.parse((byte[])rs.getObject("location"));
					}
		});
		// A remote hit whose geometry row is missing gives null, like the not-found paths above.
		if (geometries.size() == 0) {
			return null;
		}

		// The queries end with limit 1, so at most one row comes back. The element's id comes from
		// the remote reply, not from the row.
		return new GeoObjectIndexElement(geoobjetcId, geometries.get(0));
	}

	@Override
	public ru.cyneza.geo.geom.Geometry<?> resolve(Long id) {
		// The id is treated as a geometry id. A null Long throws when it is unboxed for
		// geometryById.
		GeoObjectIndexElement elem = geometryById(id);
		if (elem == null) {
			return null;
		}
        Geometry geometry = elem.getGeometry();
		return geometryFactory.createGeometry(geometry);
	}
}
