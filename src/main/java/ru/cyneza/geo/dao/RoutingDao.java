package ru.cyneza.geo.dao;

/**
 * DAO для формирования маршрута
 */
public class RoutingDao {

}
