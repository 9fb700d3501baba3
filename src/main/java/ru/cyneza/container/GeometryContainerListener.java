/*
 * Callback that receives a source object and an envelope reported as loaded.
 */
package ru.cyneza.container;

import com.vividsolutions.jts.geom.Envelope;

public interface GeometryContainerListener {
    void envelopeLoaded(Object source, Envelope loaded);
}
