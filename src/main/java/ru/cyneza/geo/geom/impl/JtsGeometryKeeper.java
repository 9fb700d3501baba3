/*
 * Stores a JTS geometry as WKB bytes plus its SRID, id, geo object id and label, and rebuilds the
 * JTS object lazily on first read. The rebuilt object is cached in a transient field, so only the
 * bytes and plain fields go through serialization. setJtsGeometry encodes the geometry and clears
 * the cache; getJtsGeometry decodes it and reapplies the saved SRID. Most drawing, colour,
 * pseudo-3D and label-placement methods of the interface are empty or return fixed values such as
 * false, 0, null, white or empty arrays. copyGeoFields and clone carry the stored fields over to
 * another instance.
 */
package ru.cyneza.geo.geom.impl;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.geo.models.layers.LayerDescriptor;

/**
 * Базовая реализация обобщенной геометрии. Обертка для реализации
 * com.vividsolutions.jts.geom.Geometry для хранения в разных хранилищах.
 */
public class JtsGeometryKeeper implements Geometry<com.vividsolutions.jts.geom.Geometry> {

	private static final long serialVersionUID = -4353553359821267179L;
	/**
	 * Stored form of the geometry; null until a geometry has been set.
	 */
	private byte[] wkbGeometry;
	/**
	 * Decoded cache of wkbGeometry; being transient, it is dropped on serialization and rebuilt on
	 * the next getJtsGeometry call.
	 */
	private transient com.vividsolutions.jts.geom.Geometry geometry;
	private long id;
	/**
	 * SRID captured in setJtsGeometry and reapplied after decoding, because the default WKBWriter
	 * does not write it into the bytes.
	 */
	private Integer srid;
	private Long geoObjectId;
	private String labelString;

	/**
	 * Leaves every field empty; getJtsGeometry returns null until setJtsGeometry is called.
	 */
	public JtsGeometryKeeper() {
	}

	/**
	 * A null geometry fails inside setJtsGeometry, which reads the SRID before encoding.
	 */
	public JtsGeometryKeeper(com.vividsolutions.jts.geom.Geometry geometry) {
		setJtsGeometry(geometry);
	}
	
	@Override
	public boolean canBeSelect(double x, double y) {
		return false;
	}

	@Override
	public boolean contains(double x, double y) {
		return false;
	} 
	
	@Override
	public void copyGeoFields(Geometry<?> toGeometry) {
		toGeometry.setGeoObjectId(this.getGeoObjectId());
		toGeometry.setId(this.getId());
		toGeometry.setLabelString(this.getLabelString());
		// This class's own getters return a fixed empty array and 0, so those are what reach the
		// target; the target's setters decide what to do with them.
		toGeometry.setEdegesZOrder(this.getEdegesZOrder());
		toGeometry.setGeometryHeight(this.getGeometryHeight());
		// The interface has no SRID setter, so the SRID is copied directly only when the target is
		// also a keeper; the WKB bytes are not copied here.
		if(toGeometry instanceof JtsGeometryKeeper){
			((JtsGeometryKeeper) toGeometry).srid=this.srid;
		}
	}
	
	@Override
	public void drawStroke(Graphics g) {
	}

	@Override
	public void disableCustomColor() {
		
	}

	@Override
	public void enableCustomColor(Color fill, Color stroke) {
		
	}

	@Override
	public Color getCustomFill() {
		return Color.WHITE;
	}

	@Override
	public Color getCustomStroke() {
		return Color.WHITE;
	}

	@Override
	public boolean isCustomColor() {
		return false;
	}

	@Override
	public void setCustomColor(boolean customColor) {
		
	}

	@Override
	public void setCustomFill(Color customFill) {
	}

	@Override
	public void setCustomStroke(Color customStroke) {
	}

	@Override
	public double get3DScaleFactor() {
		return 0;
	}

	@Override
	public double get3DScaleX() {
		return 0;
	}

	@Override
	public double get3DScaleY() {
		return 0;
	}

	@Override
	public void disablePseudo3D() {

	}

	@Override
	public void enablePseudo3D(double lofX, double lofY) {

	}

	@Override
	public Edge2D[] get2DEdges() {
		return new Edge2D[0];
	}

	@Override
	public boolean isPseudo3D() {
		return false;
	}

	@Override
	public void paint3DEdge(int edgeNum, Graphics g, Color fill, Color stroke) {

	}

	@Override
	public void paint3DRoof(Graphics g, Color fill, Color stroke) {

	}

	@Override
	public void rescale3D(double scaleFactor, double plainZeroX, double plainZeroY) {

	}

	@Override
	public int[] getEdegesZOrder() {
		return new int[0];
	}

	@Override
	public void setEdegesZOrder(int[] zOrder) {

	}

	@Override
	public void setEdgeZOrder(int edgeNum, int zOrder) {

	}

	@Override
	public void drawFill(Graphics g) {
	}

	@Override
	public void drawMarker(Graphics g2d, BufferedImage image) {
	}

	@Override
	public Envelope getEnvelope() {
		// Triggers decoding on first use; with no geometry set, getJtsGeometry returns null and
		// this call throws NullPointerException.
		return this.getJtsGeometry().getEnvelopeInternal();
	}

	@Override
	public Feature getFeature() {
		return null;
	}

	@Override
	public int getFeatureType() {
		// Same value as Feature.UNSUPPORTED.
		return -1;
		
	}

	@Override
	public Long getGeoObjectId() {
		return geoObjectId;
	}

	@Override
	public double getGeometryHeight() {
	return 0;
		
	}

	@Override
	public long getId() {
		return id;
		
	}

	@Override
	public Point getInternalPoint() {
		return null;
		
	}

	@Override
	public com.vividsolutions.jts.geom.Geometry getJtsGeometry() {
		
		// Decodes only once; after that the cached object is returned until setJtsGeometry clears
		// it.
		if(this.geometry==null){
			geometry = fromWkb(wkbGeometry);
			// без сохранённых WKB-данных геометрии нет
			if(geometry!=null){
				// Restores the SRID lost in WKB encoding; the Integer field is unboxed here.
				geometry.setSRID(srid);
			}
		}
			
		return geometry;
	}

	@Override
	public Point2D getLabelPosition() {
		return null;
		
	}

	@Override
	public String getLabelString() {
		return labelString;
	}

	@Override
	public LayerDescriptor getLayerDescriptor() {
		return null;
		
	}

	@Override
	public double getScaleFactor() {
	return 0;
		
	}

	@Override
	public double getScaleX() {
	return 0;
		
	}

	@Override
	public double getScaleY() {
	return 0;
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public void initLabelString(String title) {
		
	}

	@Override
	public void initialize(com.vividsolutions.jts.geom.Geometry geometry) {
		
		
	}

	@Override
	public void initialize(Feature feature) {
		
		
	}

	@Override
	public boolean isAllEdgesPainted() {
		return true;
		
	}

	@Override
	public boolean isCanOptimizeSwitchColor() {
		return false;
		
	}

	@Override
	public boolean isLinked() {
		return false;
		
	}

	@Override
	public boolean isMarked() {
		return false;
		
	}

	@Override
	public boolean isMarkerContaintsPoint(java.awt.Point point, int mWidth,
			int mHeight) {
				return false;
		
	}

	@Override
	public void paint(Graphics g) {
		
		
	}

	@Override
	public void paintLabel(Graphics g) {
		
		
	}

	@Override
	public void rescale(double zoomFactor, double plainZeroX, double plainZeroY) {
		
		
	}

	@Override
	public void setGeoObjectId(Long objectId) {
		this.geoObjectId=objectId;	
	}

	@Override
	public void setGeometryHeight(double geometryHeight) {
		
		
	}

	@Override
	public void setId(long id) {
		this.id=id;		
	}

	@Override
	public void setJtsGeometry(com.vividsolutions.jts.geom.Geometry geometry) {
		// The SRID is read before encoding because the WKB bytes do not keep it.
		this.srid=geometry.getSRID();
		// Clearing the cache makes the next getJtsGeometry decode the new bytes instead of
		// returning the old object; the caller's instance itself is not kept.
		this.geometry=null;
		this.wkbGeometry=toWkb(geometry);
	}

	@Override
	public void setLabelPosition(Point2D labelPosition) {
	
		
	}

	@Override
	public void setLabelString(String labelString) {
		this.labelString=labelString;
		
	}

	@Override
	public void setLayerDescriptor(LayerDescriptor layerDescriptor) {
		
		
	}

	@Override
	public void setMarked(boolean marked) {
		
		
	}

	@Override
	public void startEdgesPaint() {
		
		
	}

	private byte[] toWkb(com.vividsolutions.jts.geom.Geometry jts) {
		if (jts == null) {
			return null;
		}

		WKBWriter ww = new WKBWriter();

		try {
			// The default writer emits two-dimensional big-endian WKB, so any Z ordinates are not
			// stored.
			return ww.write(jts);
		} catch (RuntimeException e) {
			throw e;
		}
	}

	private com.vividsolutions.jts.geom.Geometry fromWkb(byte[] wkb) {
		if (wkb == null) {
			return null;
		}

		WKBReader wr = new WKBReader();

		try {
			return wr.read(wkb);
		} catch (ParseException e) {
			// The checked parse error becomes an unchecked exception, so callers of getJtsGeometry
			// see IllegalStateException when the bytes are corrupt.
			throw new IllegalStateException("Can`t parse geometry attrobute. Data corrupt");
		}
	}

	@Override
	public Geometry<com.vividsolutions.jts.geom.Geometry> clone() {
		// Returns an independent copy, so changes made through the clone leave the original intact.
		JtsGeometryKeeper copy = new JtsGeometryKeeper();
		// The bytes and the cache are cloned rather than shared, while id, SRID, geo object id and
		// label are primitives or immutable values copied directly.
		copy.wkbGeometry = wkbGeometry == null ? null : wkbGeometry.clone();
		copy.geometry = geometry == null ? null : (com.vividsolutions.jts.geom.Geometry) geometry.clone();
		copy.id = id;
		copy.srid = srid;
		copy.geoObjectId = geoObjectId;
		copy.labelString = labelString;
		return copy;
	}
}
