package ru.cyneza.geo.services.routing2;

/**
 * Строит состояние сервиса один раз, при первом обращении, и дальше отдает его же.
 */
public class RoutingStateFactoryImpl implements RoutingStateFactory {

    private final RoutingServiceStateBuilder builder;

    private RoutingServiceState state;

    public RoutingStateFactoryImpl(RoutingServiceStateBuilder builder) {
        this.builder = builder;
    }

    @Override
    public synchronized RoutingServiceState getState() {
        if (state == null) {
            state = builder.constructState();
        }
        return state;
    }

}
