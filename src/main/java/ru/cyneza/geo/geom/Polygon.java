/*
 * Polygon geometry over a JTS Polygon that adds a setter for the flag read by
 * isCanOptimizeSwitchColor.
 */
package ru.cyneza.geo.geom;

public interface Polygon extends Geometry<com.vividsolutions.jts.geom.Polygon> {
    void setCanOptimizeSwitchColor(boolean canOptimizeSwitchColor);
}
