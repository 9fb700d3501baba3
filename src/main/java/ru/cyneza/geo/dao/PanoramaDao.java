/*
 * Declares panorama queries on the telvelix Dao keyed by Long: locating a PanoramaName by archive
 * folder or file name within an organization, main and latest panoramas for a territory, panoramas
 * and panorama-bearing organizations per town, and spatial checks of panorama points and lines
 * against a polygon.
 */
package ru.cyneza.geo.dao;

import com.vividsolutions.jts.geom.Geometry;

import java.util.List;

import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.layers.PanoramaPoint;
import ru.cyneza.geo.models.widgets.panorama.MainPanorama;
import ru.cyneza.geo.models.widgets.panorama.PanoramTag;
import ru.cyneza.geo.models.widgets.panorama.PanoramaName;

public interface PanoramaDao extends com.googlecode.telvelix.dao.Dao<Long, PanoramaName> {
	
	PanoramaName getByArchiveFolderName(AbstractOrganization organization, String archiveFolderName);
	
	PanoramaName getByFileName(AbstractOrganization organization, String fileName);
	
	List<MainPanorama> getMainPanoramas(long territoryId);
	
	MainPanorama getMainPanorama(long territoryId);
	
	PanoramaName getLastPanorama(long territoryId);
	
	/**
	 * The count comes before the offset.
	 */
	List<PanoramaName> getLastPanoramas(long territoryId, int count, int offset);
	
	/**
	 * Takes count then offset, the same order as getLastPanoramas.
	 */
	List<PanoramaName> getLastPanoramasWithImage(long territoryId, int count, int offset);
	
	PanoramaName getPanoramaByOrganization(long organizationId);

	List<PanoramaName> getOrganizationPanoramas(long id);
	
	List<Organization> getOrganizationsWithPanorams(long townId);
	
	List<Organization> getOrganizationsWithPanoramsByNameLike(long townId, String organizationName);
	
	PanoramaPoint findPanoramaPointById(long id);
	
	/**
	 * Takes the polygon together with its SRID code, and returns a boxed Long id.
	 */
	Long findNearestPanoramaPointIdInPolygon(Geometry polygonGeometry, int polygonSridCode);
	
	/**
	 * Takes the same polygon and SRID pair as findNearestPanoramaPointIdInPolygon, answering only
	 * with a boolean.
	 */
	boolean isPanoramaLineIntersectsPolygon(Geometry polygonGeometry, int polygonSridCode);

	PanoramaName findLastPanoramaForOrganization(AbstractOrganization firstOrganization);

	PanoramTag findTagByName(String panoramaTagName);
}
