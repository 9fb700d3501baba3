/*
 * Answers panorama questions for a map: which panorama is a town's main one, which panoramas are
 * the latest in a town, and which panorama point lies nearest a clicked coordinate. Spatial
 * lookups build a square search polygon around the point and pass it, with an SRID, to
 * PanoramaDao. findNearestPanoram widens that square step by step. getPanoramByCoords turns the
 * point it finds into a map holding the point's coordinates and a link built from the current web
 * town's domain and configuration. All database work goes through the one DaoManager given to the
 * constructor.
 */
package ru.cyneza.geo.services;

import com.googlecode.telvelix.dao.DaoManager;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import name.evnevan.jsconfiguration.Configuration;

import ru.cyneza.geo.dao.PanoramaDao;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.layers.PanoramaPoint;
import ru.cyneza.geo.models.widgets.panorama.MainPanorama;
import ru.cyneza.geo.models.widgets.panorama.PanoramaName;
import ru.cyneza.geo.utils.GisUtils;

public class PanoramsService implements Serializable {
	/**
	 *	Класс для сервиса работы с бд панорам, навеного функционала 
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every method shares this manager; only setMainPanoram opens and commits a transaction
	 * itself.
	 */
	private DaoManager daoManager;
	private Configuration configuration;
	private WebTownService webTownService;

	public PanoramsService(DaoManager daoManager, Configuration configuration, WebTownService webTownService) {
		this.daoManager = daoManager;
		this.configuration = configuration;
		this.webTownService = webTownService;
	}
	/**
	 * Устанавливает главную панораму города
	 */
	public void setMainPanoram(PanoramaName panoram, Town town) {
		// When the town already has a record, it is reused and updated, so the town does not get a
		// second main panorama.
		MainPanorama main = getMainPanorama(town);
		if (main == null) main = new MainPanorama();
		main.setTown(town);
		main.setPanorama(panoram);
		daoManager.begin();
		daoManager.getGenericDao().save(main);
		daoManager.commit();
	}
	public MainPanorama getMainPanorama(Town town) {
		return daoManager.getDao(PanoramaDao.class).getMainPanorama(town.getId());
	}
	public PanoramaName getLastPanoram(Town town) {
		return daoManager.getDao(PanoramaDao.class).getLastPanorama(town.getId());
	}
	public List<PanoramaName> getLastPanoramsWithPreview(Town town, int count, int offset) {
		return daoManager.getDao(PanoramaDao.class).getLastPanoramasWithImage(town.getId(), count, offset);
	}
	/**
	 * Loads every MainPanorama and scans them in memory; returns the first whose panorama id
	 * matches, or null when none does.
	 */
	public MainPanorama getMainPanorama(PanoramaName panoram) {
		List<MainPanorama> mainPanorams = daoManager.getGenericDao().findAll(MainPanorama.class);
		for (MainPanorama main : mainPanorams) {
			if (main.getPanorama().getId() == panoram.getId())
				return main;
		}
		return null;
	}
	/**
	 * @return true, если панорама является основой для города
	 */
	public boolean isMainPanoram(PanoramaName panoram) {
		// A null panorama yields false without touching the database.
		if (panoram != null) {
			List<MainPanorama> mainPanorams = daoManager.getGenericDao().findAll(MainPanorama.class);
			for (MainPanorama main : mainPanorams) {
				if (main.getPanorama().getId() == panoram.getId())
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds an axis-aligned square, not a circle, of side 2*radius centred on x,y; for x=100,
	 * y=200, radius=60 the corners are (40,140), (40,260), (160,260), (160,140). The first corner
	 * is repeated at the end because a JTS linear ring must be closed.
	 */
	private Geometry getPolygonByRadius(double x, double y, double radius) {
		Coordinate [] roundedPolygonCoord = new Coordinate[] {
			new Coordinate(x - radius, y - radius),
			new Coordinate(x - radius, y + radius),
			new Coordinate(x + radius, y + radius),
			new Coordinate(x + radius, y - radius),
			new Coordinate(x - radius, y - radius)};
		CoordinateSequence roundedPolyginSequence = GisUtils.getGeometryFactory().getCoordinateSequenceFactory().create(roundedPolygonCoord);
		return GisUtils.getGeometryFactory().createPolygon(GisUtils.getGeometryFactory().createLinearRing(roundedPolyginSequence), null);
	}
	/**
	 * @return true, если в радиусе bufferZoneWidht от точки x y есть линия панорам
	 */
	public boolean isClickOnPanoramsLine(double x, double y, int srid, double resolution) {
		double mapScaleRate = configuration.get(double.class, "mapScaleRate").doubleValue(); //Получение коэффициента масштабирования Карты 
		double zoneWidht = configuration.get(double.class, "panorama.bufferZoneWidth").doubleValue();
		// The half-width of the search square scales with the map resolution: zoneWidht 5,
		// mapScaleRate 2 and resolution 0.5 give 5.
		double bufferZoneWidht = zoneWidht*mapScaleRate*resolution;
		Geometry polygon = getPolygonByRadius(x, y, bufferZoneWidht);
		return daoManager.getDao(PanoramaDao.class).isPanoramaLineIntersectsPolygon(polygon, srid);
	}
	
	/**
	 * The search square grows in steps of this size up to MAX_SEARCH_DISTANCE, so at most five
	 * half-widths are tried: 60, 120, 180, 240, 300.
	 */
	private final static int MIN_SEARCH_DISTANCE = 60;
	private final static int MAX_SEARCH_DISTANCE = 300;
	
	/**
	 * 
	 * @param x
	 * @param y
	 * @param srid
	 * @return ближайшую реальную точку на линии
	 * 
	 */
	public PanoramaPoint findNearestPanoram(double x, double y, int srid) {
		Long panoramaPointId = null;
		//Если в заданном радиусе
		//панорамы не найдены, расширяем промежуток.
		int searchDistance = MIN_SEARCH_DISTANCE;
		// Stops at the first square that contains a panorama point; after a miss at 300 the
		// distance becomes 360, the loop ends and the id stays null.
		while (panoramaPointId == null && searchDistance <= MAX_SEARCH_DISTANCE) {
			Geometry polygon = getPolygonByRadius(x, y, searchDistance);
			panoramaPointId = daoManager.getDao(PanoramaDao.class).findNearestPanoramaPointIdInPolygon(polygon, srid);
			searchDistance += MIN_SEARCH_DISTANCE;
		}
		if (panoramaPointId != null)
			return daoManager.getDao(PanoramaDao.class).findPanoramaPointById(panoramaPointId);
		return null;
	}
	/**
	 * @return ссылку на панорамное представление
	 */
	public String getFullPathToWebPanoram(PanoramaPoint panoramaPoint) {
		String panoramaUrl = "http://" + webTownService.getCurrentWebTown().getDomainName() + "." + configuration.get(String.class, "panorama.url");
		// The point's id and azimuth follow the domain-prefixed configured path as query
		// parameters, so a point with id 5 and azimuth 90 gives ?id=5&azimut=90.
		String params = "?id=" + panoramaPoint.getId() + "&azimut=" + panoramaPoint.getAzimut();
		return panoramaUrl + params;
	}

	public Map<String, Object> getPanoramByCoords(double x, double y, int srid) {
		PanoramaPoint panoramaPoint = findNearestPanoram(x, y, srid); //находим ближайшую панораму к данным координатам
		String panoramaUrl = null;
		Map<String, Object> result = new HashMap<String, Object>();
		// When no point is found the returned map is empty rather than null; otherwise x and y are
		// the found point's coordinates, not the clicked ones.
		if (panoramaPoint != null) {
			panoramaUrl = getFullPathToWebPanoram(panoramaPoint);
			result.put("x", panoramaPoint.getLocation().getCoordinate().x);
			result.put("y", panoramaPoint.getLocation().getCoordinate().y);
			result.put("panoramaUrl", panoramaUrl);
			return result;
		} else {
			return result;
		}
	}
	
}
