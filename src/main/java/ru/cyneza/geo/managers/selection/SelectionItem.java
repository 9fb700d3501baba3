/*
 * Holds one map selection: the highlighted shapes, the info card opened for them, if any, and the
 * map point the card points to. SelectionManager fills each item and uses the card and point to
 * place it, or to skip it when there is no card.
 */
package ru.cyneza.geo.managers.selection;

import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.gui.components.infocard.JAbstractCard;
import ru.cyneza.geo.utils.MapPoint;

public class SelectionItem {
    private List<Geometry<?>> shapes;
    private JAbstractCard info;
    private MapPoint mapClickPoint;
    
    public SelectionItem() {
    }

    public void setShapes(List<Geometry<?>> shapes) {
        this.shapes = shapes;
    }

    public List<Geometry<?>> getShapes() {
        return shapes;
    }

    public void setInfo(JAbstractCard info) {
        this.info = info;
    }

    public JAbstractCard getInfo() {
        return info;
    }

    public void setMapClickPoint(MapPoint mapClickPoint) {
        this.mapClickPoint = mapClickPoint;
    }

    public MapPoint getMapClickPoint() {
        return mapClickPoint;
    }
}
