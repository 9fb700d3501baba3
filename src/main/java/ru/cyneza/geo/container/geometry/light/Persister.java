/*
 * Converts the program's geometry wrappers to flat Object arrays and back for LightGeometryStorage
 * files. Slot 0 holds a numeric type code, slots 1 to 7 hold common fields, and JTS shapes are
 * written as WKB bytes; slots from 8 on depend on the type, so several constants share the value
 * 8. A geometry collection stores each child as a nested array from slot 8, and flat and
 * materialize recurse through them. The two methods share the type codes 0, 2, 3, 4, 5, 6 and 8
 * and the meaning of every slot.
 */
package ru.cyneza.geo.container.geometry.light;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;

import java.awt.geom.Point2D;
import java.io.Serializable;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.ArrowLine;
import ru.cyneza.geo.render.geom.GeometryCollection;
import ru.cyneza.geo.render.geom.Glyph;
import ru.cyneza.geo.render.geom.Line;
import ru.cyneza.geo.render.geom.Point;
import ru.cyneza.geo.render.geom.Polygon;
import ru.cyneza.geo.render.geom.advanced.StationPoint;

public class Persister implements Serializable {

    private static final long serialVersionUID = 1823206630012393838L;

    /**
     * Slot of the type code: 0 point, 2 line, 3 polygon, 4 collection, 5 glyph, 6 station point, 8
     * arrow line.
     */
    public static final int TYPE_ATTR = 0;

    public static final int ID_ATTR = 1;

    public static final int GEOMETRY_ATTR = 2;

    public static final int LABEL_POSITION_X_ATTR = 3;

    public static final int LABEL_POSITION_Y_ATTR = 4;

    public static final int LABEL_STRING_ATTR = 5;

    public static final int GEOOBJECT_ID_ATTR = 6;

    /**
     * Written as null by flat and never read by materialize.
     */
    public static final int GEOOBJECT_CLASS_ID_ATTR = 7;

    public static final int GLYPH_TEXT_ATTR = 8;

    public static final int GLYPH_ANGLE_ATTR = 9;

    public static final int GLYPH_SIZE_ATTR = 10;

    public static final int GLYPH_LINESTRING_ATTR = 11;

    /**
     * Type-specific slots reuse numbers from 8 on; each is read only under its own type code, so a
     * line's buffered zone and a polygon's colour flag can both live in slot 8.
     */
    public static final int LINE_CLICKABLE_BUFFERED_ZONE_ATTR = 8;

    public static final int POLYGON_CAN_OPTIMIZE_COLOR_ATTR = 8;

    public static final int POLYGON_EDGES_Z_ORDER = 9;

    public static final int POLYGON_HEIGHT = 10;

    // дети коллекции начинаются с этого номера
    public static final int GEOMETRY_COLLECTION_CHILD = 8;

    public Object[] flat(Geometry<?> geom) {
        int size = 0;
        if (geom instanceof Glyph) {
            size = 15;
        } else if (geom instanceof Polygon) {
            size = 11;
        } else if (geom instanceof Line) {
            size = 9;
        } else if (geom instanceof GeometryCollection) {
            size = GEOMETRY_COLLECTION_CHILD + ((GeometryCollection) geom).getGeometries().length;
        } else {
            size = 8;
        }
        Object[] flat = new Object[size];
        flat[ID_ATTR] = geom.getId();
        // JTS shapes are stored as WKB bytes; a null shape stays null.
        flat[GEOMETRY_ATTR] = toWkb(geom.getJtsGeometry());
        // Both label coordinates are null when there is no label position; materialize checks only
        // the X slot.
        flat[LABEL_POSITION_X_ATTR] = geom.getLabelPosition() == null ? null : geom.getLabelPosition().getX();
        flat[LABEL_POSITION_Y_ATTR] = geom.getLabelPosition() == null ? null : geom.getLabelPosition().getY();
        flat[LABEL_STRING_ATTR] = geom.getLabelString();
        flat[GEOOBJECT_ID_ATTR] = geom.getGeoObjectId();
        flat[GEOOBJECT_CLASS_ID_ATTR] = null;


        // Branch order matters: polygons and station points are matched by exact class, and Point
        // is tested before the more general types; a geometry matching no branch throws
        // UnsupportedOperationException.
        if (geom.getClass().equals(Polygon.class)) {
            Polygon poly = (Polygon) geom;
            flat[0] = 3;
            flat[POLYGON_CAN_OPTIMIZE_COLOR_ATTR] = poly.isCanOptimizeSwitchColor();
            flat[POLYGON_EDGES_Z_ORDER] = poly.getEdegesZOrder();
            flat[POLYGON_HEIGHT] = poly.getGeometryHeight();
        } else if (geom instanceof Point) {
            flat[0] = 0;
        } else if (geom.getClass().equals(StationPoint.class)) {
            flat[0] = 6;
            flat[POLYGON_CAN_OPTIMIZE_COLOR_ATTR] = ((StationPoint) geom).isCanOptimizeSwitchColor();
        } else if (geom instanceof GeometryCollection) {
            GeometryCollection gc = (GeometryCollection) geom;
            flat[0] = 4;

            for (int i = 0; i < gc.getGeometries().length; i++) {
                // Each child becomes its own nested array with its own type code, so collections
                // inside collections recurse.
                flat[i + GEOMETRY_COLLECTION_CHILD] = flat(gc.getGeometries()[i]);
            }
        } else if (geom instanceof Glyph) {
            flat[0] = 5;
            Glyph glyph = (Glyph) geom;
            flat[GLYPH_TEXT_ATTR] = glyph.getGlyphText();
            flat[GLYPH_ANGLE_ATTR] = glyph.getAngle();
            flat[GLYPH_SIZE_ATTR] = glyph.getSize();
            flat[GLYPH_LINESTRING_ATTR] = toWkb(glyph.getLineString());
        } else if (geom instanceof Line) {
            flat[0] = 2;
            Line line = (Line) geom;
            flat[LINE_CLICKABLE_BUFFERED_ZONE_ATTR] = toWkb(line.getClickableBufferedZone());
        } else if (geom instanceof ArrowLine) {
            flat[0] = 8;
        } else {
            throw new UnsupportedOperationException(String.format("Geometry class [%s] not supported", geom.getClass().getSimpleName()));
        }

        return flat;
    }

    /**
     * Creates the wrapper for the type code, sets its JTS shape and type-specific slots, then
     * restores the id, label and geo object id for every type. An unknown code throws
     * UnsupportedOperationException, and unreadable WKB throws IllegalStateException.
     */
    public Geometry<?> materialize(Object[] flat) {
        Geometry<? extends com.vividsolutions.jts.geom.Geometry> geom;

        // Slot 0 must hold an Integer and slot 2 a byte array or null; anything else fails the
        // cast.
        int type = (Integer) flat[TYPE_ATTR];
        com.vividsolutions.jts.geom.Geometry jts = fromWkb((byte[]) flat[GEOMETRY_ATTR]);

        if (type == 3) {
            geom = new Polygon();
            ((Polygon) geom).setJtsGeometry((com.vividsolutions.jts.geom.Polygon) jts);
            ((Polygon) geom).setCanOptimizeSwitchColor((Boolean) flat[POLYGON_CAN_OPTIMIZE_COLOR_ATTR]);
            // Shorter polygon arrays are accepted: one of 9 elements skips both z-order and
            // height, one of 10 skips only the height.
            if (flat.length > POLYGON_EDGES_Z_ORDER) {
                geom.setEdegesZOrder((int[]) flat[POLYGON_EDGES_Z_ORDER]);
            }
            if (flat.length > POLYGON_HEIGHT) {
                geom.setGeometryHeight((Double) flat[POLYGON_HEIGHT]);
            }
        } else if (type == 5) {
            Glyph glyph = new Glyph();
            geom = glyph;
            glyph.setGlyphText((String) flat[GLYPH_TEXT_ATTR]);
            glyph.setAngle((Double) flat[GLYPH_ANGLE_ATTR]);
            glyph.setSize((Double) flat[GLYPH_SIZE_ATTR]);
            glyph.setLineString((LineString) fromWkb((byte[]) flat[GLYPH_LINESTRING_ATTR]));
            glyph.setJtsGeometry((com.vividsolutions.jts.geom.Point) jts);
        } else if (type == 2) {
            Line line = new Line();
            geom = line;
            line.setJtsGeometry((LineString) jts);
            line.setClickableBufferedZone(fromWkb((byte[]) flat[LINE_CLICKABLE_BUFFERED_ZONE_ATTR]));
        } else if (type == 8) {
            ArrowLine arrowLine = new ArrowLine();
            geom = arrowLine;
            arrowLine.setJtsGeometry((LineString) jts);
        } else if (type == 0) {
            geom = new Point();
            ((Point) geom).setJtsGeometry((com.vividsolutions.jts.geom.Point) jts);
        } else if (type == 6) {
            geom = new StationPoint();
            ((StationPoint) geom).setJtsGeometry((com.vividsolutions.jts.geom.Polygon) jts);
            ((StationPoint) geom).setCanOptimizeSwitchColor((Boolean) flat[POLYGON_CAN_OPTIMIZE_COLOR_ATTR]);
        } else if (type == 4) {
            geom = new GeometryCollection();
            ((GeometryCollection) geom).setJtsGeometry((com.vividsolutions.jts.geom.GeometryCollection) jts);
            geom.init();
            // After init the collection's own children, taken from getGeometries, receive the
            // stored attributes; the separately materialized child objects are only read from and
            // then dropped.
            Geometry<?>[] childs = ((GeometryCollection) geom).getGeometries();
            // Children are matched by position, slot 8 + i filling child i, so a 10-element array
            // updates children 0 and 1, and the collection must hold at least that many.
            for (int child = 0; child + GEOMETRY_COLLECTION_CHILD < flat.length; child++) {
                Geometry<?> childGeometry = materialize((Object[]) flat[child + GEOMETRY_COLLECTION_CHILD]);
                childs[child].setId(childGeometry.getId());
                childs[child].setLabelPosition(childGeometry.getLabelPosition());
                childs[child].initLabelString(childGeometry.getLabelString());
                childs[child].setGeoObjectId(childGeometry.getGeoObjectId());
                // Type-specific fields are copied for polygon, line and glyph children; other
                // children get only the common fields copied above.
                if (childGeometry instanceof Polygon) {
                    Polygon polyChild = (Polygon) childs[child];
                    Polygon poly = (Polygon) childGeometry;
                    polyChild.setGeometryHeight(poly.getGeometryHeight());
                    polyChild.setEdegesZOrder(poly.getEdegesZOrder());
                    polyChild.setCanOptimizeSwitchColor(poly.isCanOptimizeSwitchColor());
                } else if (childGeometry instanceof Line) {
                    Line lineChild = (Line) childs[child];
                    Line line = (Line) childGeometry;
                    lineChild.setClickableBufferedZone(line.getClickableBufferedZone());
                } else if (childGeometry instanceof Glyph) {
                    Glyph glyphChild = (Glyph) childs[child];
                    Glyph glyph = (Glyph) childGeometry;
                    glyphChild.setGlyphText(glyph.getGlyphText());
                    glyphChild.setAngle(glyph.getAngle());
                    glyphChild.setSize(glyph.getSize());
                    glyphChild.setLineString(glyph.getLineString());
                }
            }
        } else {
            throw new UnsupportedOperationException(String.format("Geometry type number [%s] is not supported", type));
        }
        // The id slot must hold a Long; the label position is rebuilt only when the X slot is
        // non-null, paired with the Y slot.
        geom.setId((Long) flat[ID_ATTR]);
        if (flat[LABEL_POSITION_X_ATTR] != null) {
            geom.setLabelPosition(new Point2D.Double((Double) flat[LABEL_POSITION_X_ATTR], (Double) flat[LABEL_POSITION_Y_ATTR]));
        }
        geom.initLabelString((String) flat[LABEL_STRING_ATTR]);
        geom.setGeoObjectId((Long) flat[GEOOBJECT_ID_ATTR]);
        return geom;
    }

    /**
     * Returns null for a null shape, so optional shapes such as a glyph's line string or a line's
     * buffered zone are stored as null.
     */
    private byte[] toWkb(com.vividsolutions.jts.geom.Geometry jts) {
        if (jts == null) {
            return null;
        }
        WKBWriter ww = new WKBWriter();
        try {
            return ww.write(jts);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Null bytes give a null shape; a ParseException becomes an unchecked IllegalStateException.
     */
    private com.vividsolutions.jts.geom.Geometry fromWkb(byte[] wkb) {
        if (wkb == null) {
            return null;
        }
        WKBReader wr = new WKBReader();
        try {
            return wr.read(wkb);
        } catch (ParseException e) {
            throw new IllegalStateException("Can`t parse geometry attrobute. Data corrupt");
        }
    }

}
