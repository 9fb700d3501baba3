/*
 * Timer task that keeps the map framed on one geometry: each run compares the geometry's current
 * centroid with the last one seen and re-frames the view only when it differs.
 */
package ru.cyneza.geo.gui.components.search;

import com.vividsolutions.jts.geom.Point;

import java.util.TimerTask;

import ru.cyneza.geo.geom.Geometry;

public class LockViewTask extends TimerTask {

    private final MapInteractor mapInteractor;
    private final Geometry<?> lockGeometry;
    private final double lockRate;
    private Point centroid;

    public LockViewTask(MapInteractor mapInteractor, Geometry<?> lockGeometry, double lockRate) {
        this.mapInteractor = mapInteractor;
        this.lockGeometry = lockGeometry;
        this.lockRate = lockRate;
    }

    @Override
    public void run() {
        // The first run always frames the view, because centroid starts null.
        if (centroid == null || !centroid.equals(lockGeometry.getJtsGeometry().getCentroid())) {
            centroid = lockGeometry.getJtsGeometry().getCentroid();
            mapInteractor.viewImmediatly(lockGeometry, lockRate);
        }
    }
}
