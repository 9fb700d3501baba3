/*
 * Walks the doubly linked sibling chains of geo objects to collect a whole group, either as
 * objects or as ids, and maps the ids to geometries through resolvers supplied by the caller. Each
 * walk adds the start, follows next-sibling links forward, then follows previous-sibling links
 * backward from the start, stopping at a chain end or at a repeat. Overloads taking a DaoManager
 * or a Geometry only wrap the DaoManager in a new resolver or take the geometry's geo object id,
 * then delegate. Access goes through a lazily created singleton.
 */
package ru.cyneza.geo.geom.services;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.models.geoobject.GeoObject;

public class GeometryService {

	private static final Logger LOGGER = LoggerFactory.getLogger(GeometryService.class);

	private static GeometryService instance = null;
	
	/**
	 * Only findAllGeoobjects(GeoObject) reads this flag. When it is set, a missing entity is
	 * logged and ends the walk; otherwise the exception is rethrown.
	 */
	private boolean quiteMode = false;

	public static GeometryService getInstance() {
		if (instance == null) {
			instance = new GeometryService();
		}
		return instance;
	}

	protected GeometryService() {
	}

	public void setQuiteMode(boolean quiteMode) {
		this.quiteMode = quiteMode;
	}

	public Collection<Geometry<?>> findAllShapes(DaoManager dm, GeometryResolverByGeoobjectId geometryResolver, Geometry<?> geometry) {
		return findAllShapes(
				DaoManagerGeoobjectResolver.getInstance(dm),
				geometryResolver,
				geometry.getGeoObjectId());
	}

	public Collection<Geometry<?>> findAllShapes(DaoManager dm, GeometryResolverByGeoobjectId geometryResolver, Long geometryId) {
		return findAllShapes(
				DaoManagerGeoobjectResolver.getInstance(dm),
				geometryResolver,
				geometryId);
	}

	public Collection<Geometry<?>> findAllShapes(GeoobjectResolver geoobjectResolver, 
			GeometryResolverByGeoobjectId geometryResolver, 
			Geometry<?> geometry) {
		return findAllShapes(geoobjectResolver, geometryResolver, geometry.getGeoObjectId());
	}
	
	public Collection<Long> findAllGeoobjectsIds(GeoobjectResolver geoobjectResolver,
			Geometry<?> geometry) {
		return findAllGeoobjectsIds(geoobjectResolver, geometry.getGeoObjectId());
	}

	public Collection<Long> findAllGeoobjectsIds(DaoManager daoManager,
			Long geoobjectId) {
		return findAllGeoobjectsIds(DaoManagerGeoobjectResolver.getInstance(daoManager), geoobjectId);
	}
	/**
	 * Each id in the group is resolved separately. Ids without a geometry are dropped, so the
	 * result can be shorter than the group, and a start id that does not resolve gives an empty
	 * collection.
	 */
	public Collection<Geometry<?>> findAllShapes(GeoobjectResolver geoobjectResolver, 
			GeometryResolverByGeoobjectId geometryResolver, 
			Long geoobjectId) {
		List<Geometry<?>> geometries = new ArrayList<>();
		for (Long id : findAllGeoobjectsIds(geoobjectResolver, geoobjectId)) {
			Geometry<?> reoslved = geometryResolver.resolve(id);
			if (reoslved != null)
				geometries.add(reoslved);
		}
		return geometries;
	}

	/**
	 * Each object is resolved twice: once during the id walk and again here. Objects that fail the
	 * second lookup are left out.
	 */
	public Collection<GeoObject> findAllGeoobjects(GeoobjectResolver geoobjectResolver,
			Long geoobjectId) {
		List<GeoObject> geoObjects = new ArrayList<>();
		for (Long id : findAllGeoobjectsIds(geoobjectResolver, geoobjectId)) {
			GeoObject resolved = geoobjectResolver.resolve(id);
			if (resolved != null)
				geoObjects.add(resolved);
		}
		return geoObjects;
	}
	
	/**
	 * Repeats are found with contains on the collected objects, so equals decides identity. For a
	 * chain A, B, C, starting at B gives B, C, A.
	 */
	public Collection<GeoObject> findAllGeoobjects(GeoObject geoobject) {
		List<GeoObject> geoobjects = new ArrayList<>();

		if (geoobject != null) {
			geoobjects.add(geoobject);
			GeoObject current = geoobject;
			while ((current = current.getNextSibling()) != null) {
				try {
					// Only the contains check is guarded. In quiet mode, a missing entity ends
					// that direction's walk with a warning, and the collected objects are kept.
					if (geoobjects.contains(current))
						break;
				} catch (EntityNotFoundException e) {
					if (quiteMode) {
						LOGGER.warn("Entity not found: " + e.getMessage());
						break;
					} else {
						throw e;
					}
				}
				geoobjects.add(current);
				if (current.getNextSibling() == null) {
					break;
				}
			}
			current = geoobject;
			while((current = current.getPrevSibling()) != null) {
				try {
					if (geoobjects.contains(current))
						return geoobjects;
				} catch (EntityNotFoundException e) {
					if (quiteMode) {
						LOGGER.warn("Entity not found: " + e.getMessage());
						break;
					} else {
						throw e;
					}
				}
				geoobjects.add(current);
				if (current.getPrevSibling() == null) {
					break;
				}
			}

		}
		return geoobjects;
	}

	/**
	 * Same order as findAllGeoobjects; a repeated id stops the walk, so a sibling cycle ends the
	 * loop. An id that does not resolve gives an empty list.
	 */
	public Collection<Long> findAllGeoobjectsIds(GeoobjectResolver geoobjectResolver,
			Long geoobjectId) {
		List<Long> geoobjectIds = new ArrayList<>();
		
		if (geoobjectId != null) {
			GeoObject found = geoobjectResolver.resolve(geoobjectId);
			if (found == null)
				return geoobjectIds;
			
			geoobjectIds.add(found.getId());
			GeoObject current = found;
			
			while ((current = current.getNextSibling()) != null) {
				// Ids are compared by value, so a cycle is detected even when the same object
				// comes back as a different instance.
				if (geoobjectIds.contains(current.getId()))
					break;
				geoobjectIds.add(current.getId());
				if (current.getNextSibling() == null) {
					break;
				}
			}
			current = found;
			
			while((current = current.getPrevSibling()) != null) {
				if (geoobjectIds.contains(current.getId()))
					return geoobjectIds;
				geoobjectIds.add(current.getId());
				if (current.getPrevSibling() == null) {
					break;
				}
			}
			
		}
		return geoobjectIds;
	}

	/**
	 * Follows previous-sibling links to the head; null gives null, and a repeat stops the walk, so
	 * a cycle ends the loop.
	 */
	public GeoObject findFirstGeoobject(GeoObject geoobject) {
		GeoObject first = geoobject;
		if (first != null) {
			List<GeoObject> walked = new ArrayList<>();
			walked.add(first);
			// Example: A.prev is B and B.prev is A, starting at A. The list becomes [A]; B is not
			// yet walked, so first becomes B and the list becomes [A, B]. B's previous sibling, A,
			// is already walked, so B is returned.
			while (first.getPrevSibling() != null && !walked.contains(first.getPrevSibling())) {
				first = first.getPrevSibling();
				walked.add(first);
			}
		}
		return first;
	}

}
