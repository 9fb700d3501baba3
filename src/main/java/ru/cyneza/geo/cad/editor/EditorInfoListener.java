/*
 * Receives cursor coordinate and distance updates from the editor.
 */
package ru.cyneza.geo.cad.editor;

import ru.cyneza.geo.utils.MapPoint;

public interface EditorInfoListener {

    void coordinateChanged(MapPoint coordinate);

    void distanceChanged(Double distance);
}
