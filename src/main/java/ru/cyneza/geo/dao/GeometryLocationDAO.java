package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.GeometryLocation;
import ru.cyneza.geo.models.geoobject.GeoObject;

/**
 * Uses the daosupport Dao with an explicit Long key, not the local Dao.
 */
public interface GeometryLocationDAO extends  com.googlecode.telvelix.dao.Dao<Long, GeometryLocation> {
    
    /**
     * Метод "выбрать все геометрии, которые находятся в круге радиуса 'radius' метров с центром в точке (x,y), 
     * и являются геообъектами заданного типа, (опционально - c id между firstResult и maxResults)".
     * @param x, y -- центр круга
     * @param radius -- радиус круга этого
     * @param firstResult, maxResults -- параметры LIMIT
     * @param geoObjectType - the type of geoobject from the class GEObjectType
     * @return geometries that is located in the circle or empty list.
     */
    public List<GeometryLocation> findInCircle(float x, float y, int radius, int firstResult, int maxResults, int geoObjectType);
    
    /**
     * Row count for findInCircle with the same centre, radius and type, for paging.
     */
    public int countInCirlcle(float x, float y, int radius, int geoObjectType);
        
    

        /**
     * Метод "выбрать все геометрии, которые принадлежат геобъектам с идентификаторами из заданного списка idList".
     * @param idList -- идентификаторы геообъектов
     * @param firstResult, maxResults -- параметры LIMIT
     * @return geometries of the given geoobjects or empty list.
     */
    public List<GeometryLocation> findByIdGeometries(List<Long> idList, int firstResult, int maxResults);
    
    /**
     * Row count for findByIdGeometries over the same id list.
     */
    public int countByIdGeometries(List<Long> idList);
    
    /**
     * Метод "выбрать все геометрии, которые находятся в прямоуголнике, определенном двумя точками: (minX, minY) и (maxX, maxY), 
     * и являются геообъектами заданного типа (опционально - geoObjectType это значение VALID_FOR_ANY)".
     * @param minX, minY -- координаты левой нижней точки прямоугольника
     * @param maxX, maxY -- координаты правой верхней точки прямоугольника
     * @param firstResult, maxResults -- параметры LIMIT
     * @param geoObjectType - the type of geoobject from the class GEObjectType.
     * @return geometries that is located in the rectangle or empty list.
     */
    public List<GeometryLocation> findByRectangle(float minX, float minY, float maxX, float maxY, int firstResult, int maxResults, int geoObjectType);
    
    /**
     * Row count for findByRectangle with the same corners and type.
     */
    public int countInRectangle(float minX, float minY, float maxX, float maxY, int geoObjectType);
    
    /**
     * The geometry that belongs to a single geo-object.
     */
    public GeometryLocation findByGeoobject(GeoObject geoobject);

    public List<GeometryLocation> findByGeoobjectIds(List<Long> ids);
    
    /**
     * Nearest geometry of the type within radius of (x, y).
     */
    public GeometryLocation findClosestLocation(float x, float y, int radius, int geoobjectType);
    
}
