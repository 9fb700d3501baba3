/*
 * Holds the area bounds for geometry assembly. The bounds come either from an explicit rectangle
 * parsed from four string arguments or from the bounds of an RSBranch. getGeometry prefers the
 * parsed rectangle over the branch and throws when neither is set; isValid reports whether that
 * call would succeed.
 */
package ru.cyneza.geo.assembler.copiers;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;

import java.util.LinkedList;

import ru.cyneza.geo.models.RSBranch;

public class GeometryAssemblerBounds {

  private RSBranch branch;
  private Geometry bounds;

  private GeometryFactory factory = new GeometryFactory();

  public boolean isValid() {
    return branch != null || bounds != null;
  }

  public Geometry getGeometry() {
    if (bounds != null) {
      return bounds;
    } else {
      if (branch != null) {
        return branch.getBounds();
      }
    }
    throw new IllegalArgumentException("Geometry bounds is invalid!");
  }

  public void setBranch(RSBranch branch) {
    this.branch = branch;
  }

  /**
   * The method reads only a list of exactly four values, popped in the order minx, miny, maxx,
   * maxy; any other size leaves both the list and the bounds unchanged. For example,
   * "0","0","10","5" gives the rectangle from (0,0) to (10,5).
   */
  public void parse(LinkedList<String> args) {
    if (args.size() == 4) {
      double minx = Double.parseDouble(args.pop());
      double miny = Double.parseDouble(args.pop());
      double maxx = Double.parseDouble(args.pop());
      double maxy = Double.parseDouble(args.pop());
      // The ring repeats its first corner at the end to close itself, as JTS requires.
      LinearRing shell = factory.createLinearRing(
          new Coordinate[]{
              new Coordinate(minx, miny),
              new Coordinate(maxx, miny),
              new Coordinate(maxx, maxy),
              new Coordinate(minx, maxy),
              new Coordinate(minx, miny)
          }
      );
      // The polygon has no holes.
      bounds = factory.createPolygon(shell, new LinearRing[]{});

    }

  }

}
