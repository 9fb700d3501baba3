/*
 * Converts a geometry from the ru.cyneza model into a GeoGeometry. It switches on the integer
 * feature type to pick the matching GeoGeometryBuilder factory, casting the wrapped JTS geometry,
 * and sometimes the model object itself, to the shape that factory expects. Once a builder is
 * chosen, it copies the shared attributes (height, geo-object id, label and internal point) and
 * returns the built result. NOTE_POINT, ICON_POINT and any type without a case are rejected with
 * IllegalArgumentException.
 */
package ru.cyneza.geo.assembler.copiers;

import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import ru.pellatec.geometry.GeoGeometry;
import ru.pellatec.geometry.GeometryType;
import ru.pellatec.geometry.impl.GeoGeometryBuilder;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.geom.BridgeLine;
import ru.cyneza.geo.render.geom.Glyph;

public class DesktopGeometryConverter {

  /**
   * The private constructor blocks instantiation, so the class is used only through the static
   * convert method.
   */
  private DesktopGeometryConverter() {
  }

  /**
   * The geometry must be non-null, and its JTS geometry must match the cast in its case; a
   * mismatch ends in ClassCastException.
   */
  public static GeoGeometry convert(Geometry<?> geometry) {
    GeoGeometryBuilder builder;
    switch (geometry.getFeatureType()) {
      case GeometryType.POINT_INT:
        builder = GeoGeometryBuilder.point(geometry.getId(), (Point) geometry.getJtsGeometry());
        break;
      case GeometryType.NOTE_POINT_INT:
        throw new IllegalArgumentException("Unsupported feature type NOTE_POINT");
      case GeometryType.LINE_INT:
        builder = GeoGeometryBuilder.line(geometry.getId(), (LineString) geometry.getJtsGeometry());
        break;
      case GeometryType.POLYGON_INT:
        // The model object itself is also cast to the render Polygon to read its convexity, so a
        // POLYGON_INT geometry of any other class fails here.
        builder = GeoGeometryBuilder.polygon(geometry.getId(), (Polygon) geometry.getJtsGeometry(), ((ru.cyneza.geo.render.geom.Polygon) geometry).isConvex());
        break;
      case GeometryType.GEOMETRY_COLLECTION_INT:
        builder = GeoGeometryBuilder.geometryCollection(geometry.getId(), (GeometryCollection) geometry.getJtsGeometry());
        break;
      case GeometryType.GLYPH_INT:
        Glyph glyph = (Glyph) geometry;
        // The glyph factory takes the JTS geometry without a cast, together with the text, angle,
        // size and line string read from the Glyph.
        builder = GeoGeometryBuilder.glyph(geometry.getId(), glyph.getJtsGeometry(), glyph.getGlyphText(), glyph.getAngle(), glyph.getSize(), glyph.getLineString());
        break;
      case GeometryType.STATION_POINT_INT:
        // A station point is built from a Polygon, not a Point.
        builder = GeoGeometryBuilder.stationPoint(geometry.getId(), (Polygon) geometry.getJtsGeometry());
        break;
      case GeometryType.ICON_POINT_INT:
        throw new IllegalArgumentException("Unsupported feature type ICON_POINT");
      case GeometryType.ARROW_LINE_INT:
        builder = GeoGeometryBuilder.arrowLine(geometry.getId(), (LineString) geometry.getJtsGeometry());
        break;
      case GeometryType.RAILWAY_LINE_INT:
        builder = GeoGeometryBuilder.railway(geometry.getId(), (LineString) geometry.getJtsGeometry());
        break;
      case GeometryType.RAILWAY_GEOMETRY_COLLECTION_INT:
        builder = GeoGeometryBuilder.railwayGeometryCollection(geometry.getId(),(GeometryCollection) geometry.getJtsGeometry());
        break;
      case GeometryType.BRIDGE_LINE_INT:
        BridgeLine line = (BridgeLine) geometry;
        // The (int) cast drops any fraction, so a height of 12.9 becomes 12; setGeometryHeight
        // below still gets the uncast value.
        builder = GeoGeometryBuilder.bridge(geometry.getId(),  line.getJtsGeometry(), (int) geometry.getGeometryHeight());
        break;
      case GeometryType.BRIDGE_GEOMETRY_COLLECTION_INT:
        builder = GeoGeometryBuilder.bridgeGeometryCollection(geometry.getId(), (GeometryCollection) geometry.getJtsGeometry());
        break;
      case GeometryType.TRAMWAY_LINE_INT:
        builder = GeoGeometryBuilder.tramway(geometry.getId(), (LineString) geometry.getJtsGeometry());
        break;
      case GeometryType.TRAMWAY_GEOMETRY_COLLECTION_INT:
        builder = GeoGeometryBuilder.tramwayGeometryCollection(geometry.getId(), (GeometryCollection) geometry.getJtsGeometry());
        break;
      default:
        // The message reports the class name, not the numeric feature type.
        throw new IllegalArgumentException("Unsupported geometryType: " + geometry.getClass().getCanonicalName());
    }

    // These setters run after the switch, so every supported type gets the same common attributes.
    builder.setGeometryHeight(geometry.getGeometryHeight()).
        setGeoobjectId(geometry.getGeoObjectId()).
        setLabel(geometry.getLabelString());
    // Any NullPointerException thrown by either getInternalPoint or setInternalPoint is swallowed
    // here.
    try {
      builder.setInternalPoint(geometry.getInternalPoint());
    } catch (NullPointerException e) {
      // geometry has no internal point; leave it unset
    }
    return builder.geometry();
  }
}
