package ru.cyneza.geo.services.routing2;

/**
 * Supplies the current routing state; a null result makes the service answer with an empty route.
 */
public interface RoutingStateFactory {

    /**
     * Возвращает состояние сервиса 
     * @return состояние сервиса
     */
    RoutingServiceState getState();

}
