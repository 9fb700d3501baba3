/*
 * Declares a map geometry that wraps a JTS geometry of type T and carries an id, a geo-object id,
 * a layer descriptor, a label and colour settings. Its operations cover drawing to AWT Graphics
 * (fill, stroke, label, marker), hit tests against coordinates, and rescaling by a factor around a
 * point. They also cover custom fill and stroke overrides and a pseudo-3D mode that breaks the
 * shape into indexed 2D edges painted with per-edge z-order. Instances are set up from either a
 * JTS geometry or a Feature through the two initialize overloads.
 */
package ru.cyneza.geo.geom;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.geo.models.layers.LayerDescriptor;

/**
 * T is bounded by the JTS Geometry type, so each subinterface fixes which JTS shape its
 * implementations wrap.
 */
public interface Geometry<T extends com.vividsolutions.jts.geom.Geometry> extends Serializable {
    void init();

    void setLayerDescriptor(LayerDescriptor value);

    LayerDescriptor getLayerDescriptor();

    void paint(Graphics g);

    void drawMarker(Graphics g, BufferedImage iconImage);

    boolean isMarkerContaintsPoint(java.awt.Point scr, int x, int y);

    boolean canBeSelect(double xCoord, double yCoord);

    void drawFill(Graphics g);

    void drawStroke(Graphics g);

    void paintLabel(Graphics g);

    void rescale(double scaleFactor, double xCoord, double yCoord);

    boolean contains(double x, double y);

    boolean isLinked();

    String getLabelString();

    void setLabelString(String labelString);

    com.vividsolutions.jts.geom.Point getInternalPoint();

    boolean isCanOptimizeSwitchColor();

    void enableCustomColor(Color fill, Color stroke);

    void disableCustomColor();

    /**
     * Typed by T, so a Polygon accepts only a JTS Polygon here.
     */
    void setJtsGeometry(T jtsGeoom);

    T getJtsGeometry();

    void setGeoObjectId(Long geoObjectId);

    Long getGeoObjectId();

    void setId(long id);

    long getId();

    Envelope getEnvelope();

    Point2D getLabelPosition();

    void setMarked(boolean marked);

    boolean isMarked();

    void setCustomColor(boolean customColor);

    boolean isCustomColor();

    void setCustomFill(Color customFill);

    Color getCustomFill();

    void setCustomStroke(Color customStroke);

    Color getCustomStroke();

    double getGeometryHeight();

    void setGeometryHeight(double height);
    
    void enablePseudo3D(double scaleFactor, double height);

    void disablePseudo3D();

    boolean isPseudo3D();
    
    Edge2D[] get2DEdges();
    
    void setEdgeZOrder(int index, int zOrder);
    
    void setEdegesZOrder(int[] zOrder);
    
    int[] getEdegesZOrder();
    
    void paint3DEdge(int edgeIndex, Graphics g2, Color f, Color s);
    
    void rescale3D(double scaleFactor, double xCoord, double yCoord);
    
    void paint3DRoof(Graphics g2, Color f, Color s);
    
    void startEdgesPaint();
    
    boolean isAllEdgesPainted();

    void initialize(T jtsGeom);

    void initialize(Feature feature);

    int getFeatureType();

    Feature getFeature();

    void copyGeoFields(Geometry<?> source);

    /**
     * Declared public with a Geometry<?> return, so callers clone without the protected
     * Object.clone and without a cast.
     */
    Geometry<?> clone();

    void setLabelPosition(Point2D labelPos);
    
    void initLabelString(String labelString);

    double getScaleFactor();

    double getScaleX();

    double getScaleY();

    double get3DScaleFactor();

    double get3DScaleX();

    double get3DScaleY();
}
