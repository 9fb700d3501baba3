/*
 * Desktop routing defaults: the constructor fixes transfer time, walking speed, scale rate and
 * maximum walking distance on RoutingConfig.
 */
package ru.cyneza.geo.services.routing2.config;

import ru.cyneza.geo.services.routing2.RoutingConfig;

public class DesktopRoutingConfig extends RoutingConfig {

    private static final long serialVersionUID = -5247295950177353167L;

    public DesktopRoutingConfig() {
        setTimeToTransfer((short) 300);
        setWalkSpeed(0.9199999999999999);
        setScaleRate(0.577586207);
        setMaxWalkDistance((short) 500);
    }

}
