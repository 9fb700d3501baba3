package ru.cyneza.geo.services.routing2;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.List;

import ru.cyneza.geo.models.routing2.StationOnRoutePath;

/**
 * Класс определяющий ответ на запрос RouteRequest2.class
 * Содержит полную информацию об отрезке трассы от одной станции на маршруте к другой
 * Содержит список координат трассы
 * Не содержит детальной информации об участках маршрута 
 */
public class AnswerStationPath {
    
    /** координаты пути*/
    private List<Coordinate> points;

    /**
     * конструктор.
     * @param   start   первая станция
     * @param   finish  последняя станция
     * @param   points  список координат пути от первой станции до последней, не менее двух
     */
    public AnswerStationPath(
                final StationOnRoutePath   start,
                final StationOnRoutePath   finish,
                final List<Coordinate>     points
    ) {
        // Fewer than two coordinates cannot form a path. A null list fails here with a
        // NullPointerException. The start and finish stations are not kept.
        if(points.size() < 2)
            throw new IllegalArgumentException();

        // The list is stored as given, so later changes made by the caller show through getPoints.
        this.points = points;
    }
    
    /**
     * Геттер для координат пути.
     * @return  список координат пути
     */
    public List<Coordinate> getPoints() {
        return points;
    }
    
}
