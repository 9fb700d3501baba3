/*
 * Copies the agglomerations of one branch into the sqlite output and links each to the objects
 * lying inside it. produce() loads the agglomerations first, then inside one sqlite transaction
 * creates the two tables and inserts a whole-map row. For every agglomeration it then writes the
 * bounding box, link rows for intersecting geoobjects and link rows for the organization ids
 * OrganizationAccessor.getIn returns for its geometry. Indexes are built and the transaction
 * committed after all inserts.
 */
package ru.cyneza.geo.assembler.copiers.agglomeration;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryCollection;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.pellatec.sqlite.client.SqliteClientConnection;
import ru.cyneza.geo.assembler.linkers.GeometryAccessor;
import ru.cyneza.geo.assembler.linkers.GeoobjectAccessor;
import ru.cyneza.geo.assembler.linkers.OrganizationAccessor;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.geoobject.GeoObject;

/**
 * Производит сборку агломераций. Берет лист агломераций, находит объекты, которые находятся на их территории, и записывает в sqlite.
 *
 */
public class AgglomerationProducer {
	/**
	 * Id of the default whole-map agglomeration, written with all four bounds set to 0.
	 */
	private static final int 	WORLD_ID 										= 0;
	private static final Logger logger 											= 
			LoggerFactory.getLogger(AgglomerationProducer.class);
	
	private static final String createAgglomerationTable 						= 
			"create table agglomeration(id bigint, name varchar(255), preposition varchar(255), minx int, miny int, maxx int, maxy int);";
	
	private static final String createAgglomerationLinkTable 					= 
			"create table agglomeration_link(id bigint, agglomeration_id bigint);";
	
	private static final String insertAgglomeration 							= 
			"insert into agglomeration(id, name, preposition, minx, miny, maxx, maxy) values(?, ?, ?, ?, ?, ?, ?);";
	
	/**
	 * One link table serves both geoobject ids and organization ids; the id column does not record
	 * which kind a row is.
	 */
	private static final String insertConcreteObject 							= 
			"insert into agglomeration_link(id, agglomeration_id) values(?, ?);";
	
	private static final String agglomerationIndex 								= 
			"create index agglomerationIdx on agglomeration(id);";
	
	private static final String agglomerationLinkIdIndex 						= 
			"create index agglomerationLinkIdIdx on agglomeration_link(id);";
	
	private static final String agglomerationLinkAgglomerationIdIndex 			= 
			"create index agglomerationLinkAgglomerationIdIdx on agglomeration_link(agglomeration_id);";
	
	private static final String agglomerationLinkBothIndex 						= 
			"create index agglomerationLinkBothIdx on agglomeration_link(id, agglomeration_id);";
	
	private final SqliteClientConnection connection;
	private final JdbcTemplate production;
	private final RSBranch branch;
	private final GeometryAccessor geometryAccessor;
	private final GeoobjectAccessor geoobjectAccessor;
	private final OrganizationAccessor organizationAccessor;
	private final AgglomerationLoader agglomerationLoader;
	
	public AgglomerationProducer(SqliteClientConnection connection, JdbcTemplate production, RSBranch branch,
			GeometryAccessor geometryAccessor, GeoobjectAccessor geoobjectAccessor, OrganizationAccessor organizationAccessor) {
		this.connection = connection;
		this.production = production;
		this.branch = branch;
		this.geometryAccessor = geometryAccessor;
		this.geoobjectAccessor = geoobjectAccessor;
		this.organizationAccessor = organizationAccessor;
		
		// The loader is bound to this branch's id once, at construction.
		this.agglomerationLoader = new AgglomerationLoader(production, branch.getId());
	}
	
	/**
	 * Builds the agglomeration and agglomeration_link tables in one transaction; on IOException
	 * the error is logged, commit is skipped and the failure is rethrown.
	 */
	public void produce() {
        long geometriesCount = 0;
        long organizationCount = 0;
		
		logger.info("Producing agglomerations");
		
		// Loading runs before begin(), so a failing query propagates before any sqlite transaction
		// starts.
		List<AgglomerationModel> agglomerations = agglomerationLoader.load();
		// Each model appears through its own toString.
		logger.info("Loaded agglomerations: " + StringUtils.join(agglomerations.toArray()));
		
		try {
			connection.begin();
			
			logger.info("Creating agglomerations tables");
			connection.executeSQL(createAgglomerationTable);
			connection.executeSQL(createAgglomerationLinkTable);
			
			organizationCount = 0;
            geometriesCount = 0;
            
			logger.info("Creating default agglomeration");
			connection.executeSQL(insertAgglomeration, WORLD_ID, "Вся карта", "На всей карте", 0, 0, 0, 0);
			
			logger.info("Organization count: " + organizationCount);
			logger.info("Geometries count: " + geometriesCount);
			
			for(AgglomerationModel agglomeration : agglomerations) {
		        // Counters restart per agglomeration, so each pair of log lines reports one
		        // agglomeration's own counts.
		        organizationCount = 0;
		        geometriesCount = 0;
		        
				logger.info("Creating '" + agglomeration.name + "' agglomeration");
				
				// The stored bounds are the envelope of the geometry; a polygon spanning x 10 to
				// 30 and y 20 to 50 is written as 10, 20, 30, 50.
				Envelope envelope = agglomeration.location.getEnvelopeInternal();
	
				connection.executeSQL(insertAgglomeration, agglomeration.id, agglomeration.name, agglomeration.preposition,
						envelope.getMinX(), envelope.getMinY(), envelope.getMaxX(), envelope.getMaxY());
				
				// Every geoobject is tested against every agglomeration, so the work grows as
				// their product; geoobjects whose geometry lookup returns null are skipped.
				for (GeoObject geoobject : geoobjectAccessor.getAllGeoobjects()) {
					Geometry<?> geometry = geometryAccessor.getGeometryById(geoobject.getGeometryId());
					
					if(geometry != null && intersects(agglomeration.location, geometry.getJtsGeometry())) {
						connection.executeSQL(insertConcreteObject, geoobject.getId(), agglomeration.id);
						geometriesCount += 1;
					}
				}
				
				// Organizations are selected by the accessor's own test against the agglomeration
				// geometry, not by intersects, and are counted in bulk after insertion.
				List<Long> organzations = organizationAccessor.getIn(agglomeration.location);
				for(Long id : organzations) {
					connection.executeSQL(insertConcreteObject, id, agglomeration.id);
				}

                organizationCount += organzations.size();
				
				logger.info("Organization count: " + organizationCount);
				logger.info("Geometries count: " + geometriesCount);
			}

			// Indexes are created after all rows are inserted, so the inserts do not maintain them
			// row by row.
			logger.info("Creating indexes");
			connection.executeSQL(agglomerationIndex);
			connection.executeSQL(agglomerationLinkIdIndex);
			connection.executeSQL(agglomerationLinkAgglomerationIdIndex);
			connection.executeSQL(agglomerationLinkBothIndex);
			
			connection.commit();
		} catch(IOException e) {
			logger.error("Can`t produce agglomeration");
			logger.error(e.getMessage(), e);
			throw new IllegalStateException(e);
		}
	}
	
    /**
     * Recursively unwraps GeometryCollection values on either side, including multi-geometries,
     * which JTS models as collections, so the final one.intersects call receives only
     * non-collection geometries. The result is true as soon as any member pair intersects and
     * false for an empty collection. For a MultiPolygon of two polygons against a point, each
     * polygon is tested in turn until one shares a point with it.
     */
    protected boolean intersects(com.vividsolutions.jts.geom.Geometry one, com.vividsolutions.jts.geom.Geometry two) {
        if (one instanceof GeometryCollection) {
            int numGeometries = one.getNumGeometries();

            for (int i = 0; i < numGeometries; i++) {
                if (intersects(one.getGeometryN(i), two)) {
                    return true;
                }
            }

            return false;
        } else if (two instanceof GeometryCollection) {
            int numGeometries = two.getNumGeometries();

            for (int i = 0; i < numGeometries; i++) {
                if (intersects(one, two.getGeometryN(i))) {
                    return true;
                }
            }

            return false;
        } else {
            return one.intersects(two);
        }
    }
}
