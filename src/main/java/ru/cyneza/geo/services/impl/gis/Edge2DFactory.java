/*
 * Turns the binary "location" value of a result row into the Edge2D array used by the pseudo-3D
 * service.
 */
package ru.cyneza.geo.services.impl.gis;

import ru.cyneza.geo.geom.pseudo3d.Edge2D;

public interface Edge2DFactory {
    Edge2D[] create(byte[] location);
}
