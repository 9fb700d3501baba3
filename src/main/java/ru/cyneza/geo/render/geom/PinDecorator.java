/*
 * Wraps another geometry and adds a pin icon at its centroid. Almost every geometry, selection,
 * styling and painting call is forwarded to the wrapped geometry, so the decorator stands in for
 * it; the pin's screen point, envelope and image come from the icon point state it extends. A pin
 * size factor derived from the wrapped area, between 1 and 2.5, shrinks the icon and sets the
 * label font. rescale moves both the pin and the wrapped geometry. The pin and its label are drawn
 * only after setVisible(true).
 */
package ru.cyneza.geo.render.geom;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import ru.cyneza.geo.app.ImageUtils;
import ru.cyneza.geo.geom.feature.Feature;
import ru.cyneza.geo.geom.pseudo3d.Edge2D;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.layers.LayerDescriptor;

/**
 * Декоратор для отрисовки пина на геометрии
 * 
 */
public class PinDecorator extends IconPoint {

	private static final long serialVersionUID = 2178843652582723978L;

	private ru.cyneza.geo.geom.Geometry<?> decorabale; // Декорируемый
	private float pinSize;
	private Style style;
	private boolean visible;

	public PinDecorator(ru.cyneza.geo.geom.Geometry<?> decorabale, Style style) {
		// The centroid is taken once here, so the pin stays where the shape was when wrapped.
		super(decorabale.getJtsGeometry().getCentroid(), null);
		this.decorabale = decorabale;
		// Must run before setImage, which divides the image size by pinSize.
		computePinSize();
		setImage(style.getMapPinImage());
		this.style = style;
	}

	private void computePinSize() {
		// Larger areas give factors nearer 1: an area of 10,010,000 leaves 10,000, ln is about
		// 9.21 and the factor about 2.09. Any area up to 10,000,001 hits log(1) = 0, gives
		// infinity and is capped to 2.5.
		pinSize = (float) (1 + 10.0 / Math.log(Math.max(1, decorabale.getJtsGeometry().getArea() - 10000000)));
		pinSize = Math.min(pinSize, 2.5f);
	}

	public void setImage(BufferedImage image) {
		// The icon shrinks by the factor, e.g. a 40 px image at 2.5 becomes 16 px.
		int width = Math.round(image.getWidth() / pinSize);
		int height = Math.round(image.getHeight() / pinSize);
		BufferedImage resizedPin = ImageUtils.cropAndResizeImage(image, width, height);
		super.setImage(resizedPin);
	}

	@Override
	public boolean canBeSelect(double x, double y) {
		// Selection and containment answer for the wrapped shape, not the pin; pinContains tests
		// the pin's own area.
		return decorabale.canBeSelect(x, y);
	}

	@Override
	public boolean contains(double x, double y) {
		return decorabale.contains(x, y);
	}

	public boolean pinContains(double x, double y) {
		return super.contains(x, y);
	}

	@Override
	public void copyGeoFields(ru.cyneza.geo.geom.Geometry<?> toGeometry) {
		decorabale.copyGeoFields(toGeometry);
	}

	@Override
	public void disableCustomColor() {
		decorabale.disableCustomColor();
	}

	@Override
	public void disablePseudo3D() {
		decorabale.disablePseudo3D();
	}

	@Override
	public void drawFill(Graphics g) {
		decorabale.drawFill(g);
	}

	@Override
	public void drawMarker(Graphics g, BufferedImage marker) {
		decorabale.drawMarker(g, marker);
	}

	@Override
	public void drawStroke(Graphics g) {
		decorabale.drawStroke(g);
	}

	@Override
	public void enableCustomColor(Color customFill, Color customStroke) {
		decorabale.enableCustomColor(customFill, customStroke);
	}

	@Override
	public void enablePseudo3D(double loftX, double loftY) {
		decorabale.enablePseudo3D(loftX, loftY);
	}

	@Override
	public Edge2D[] get2DEdges() {
		return decorabale.get2DEdges();
	}

	@Override
	public double get3DScaleFactor() {
		return decorabale.get3DScaleFactor();
	}

	@Override
	public double get3DScaleX() {
		return decorabale.get3DScaleX();
	}

	@Override
	public double get3DScaleY() {
		return decorabale.get3DScaleY();
	}

	@Override
	public Color getCustomFill() {
		return decorabale.getCustomFill();
	}

	@Override
	public Color getCustomStroke() {
		return decorabale.getCustomStroke();
	}

	@Override
	public int[] getEdegesZOrder() {
		return decorabale.getEdegesZOrder();
	}

	@Override
	public Envelope getEnvelope() {
		// Envelope of the pin point, not of the wrapped geometry.
		return super.getEnvelope();
	}

	@Override
	public Feature getFeature() {
		return decorabale.getFeature();
	}

	@Override
	public int getFeatureType() {
		return decorabale.getFeatureType();
	}

	@Override
	public Long getGeoObjectId() {
		return decorabale.getGeoObjectId();
	}

	@Override
	public double getGeometryHeight() {
		return decorabale.getGeometryHeight();
	}

	@Override
	public long getId() {
		return decorabale.getId();
	}

	@Override
	public com.vividsolutions.jts.geom.Point getInternalPoint() {
		return decorabale.getInternalPoint();
	}

	@Override
	public Point2D getLabelPosition() {
		return decorabale.getLabelPosition();
	}

	@Override
	public String getLabelString() {
		return decorabale.getLabelString();
	}

	@Override
	public LayerDescriptor getLayerDescriptor() {
		return decorabale.getLayerDescriptor();
	}

	@Override
	public double getScaleFactor() {
		return decorabale.getScaleFactor();
	}

	@Override
	public double getScaleX() {
		return decorabale.getScaleX();
	}

	@Override
	public double getScaleY() {
		return decorabale.getScaleY();
	}

	@Override
	public boolean isAllEdgesPainted() {
		return decorabale.isAllEdgesPainted();
	}

	@Override
	public boolean isCanOptimizeSwitchColor() {
		return decorabale.isCanOptimizeSwitchColor();
	}

	@Override
	public boolean isCustomColor() {
		return decorabale.isCustomColor();
	}

	@Override
	public boolean isLinked() {
		return decorabale.isLinked();
	}

	@Override
	public boolean isMarked() {
		return decorabale.isMarked();
	}

	@Override
	public boolean isMarkerContaintsPoint(java.awt.Point point, int mWidth, int mHeight) {
		return decorabale.isMarkerContaintsPoint(point, mWidth, mHeight);
	}

	@Override
	public boolean isPseudo3D() {
		return decorabale.isPseudo3D();
	}

	@Override
	public void paint(Graphics g) {
		// Draws only the wrapped geometry; the pin is drawn separately by paintPin.
		decorabale.paint(g);
	}

	@Override
	public void paint3DEdge(int i, Graphics g, Color fill, Color stroke) {
		decorabale.paint3DEdge(i, g, fill, stroke);
	}

	@Override
	public void paint3DRoof(Graphics g, Color fill, Color stroke) {
		decorabale.paint3DRoof(g, fill, stroke);
	}

	public void paintPin(Graphics g) {
		if (isVisible()) {
			// Image centered on the pin's screen point.
			g.drawImage(image, xPoint - image.getWidth() / 2, yPoint - image.getHeight() / 2, null);
		}
	}

	@Override
	public void paintLabel(Graphics g) {
		if (isVisible()) {
			String labelString = decorabale.getLabelString();
			if (labelString != null) {
				// Font shrinks as the factor grows: factor 1 gives about 16.7, factor 2.5 about
				// 11.1.
				Font font = style.getBoldFont((float) (17 - Math.exp(pinSize * 2) / 25));
				g.setFont(font);
				Rectangle2D textBounds = g.getFontMetrics().getStringBounds(labelString, g);
				// Text centered horizontally, its baseline half a text height above the point.
				g.drawString(labelString, xPoint - (int) (textBounds.getWidth() / 2), yPoint - (int) (textBounds.getHeight() / 2));
			}
		}
	}

	@Override
	public void rescale(double scaleFactor, double moveX, double moveY) {
		super.rescale(scaleFactor, moveX, moveY);
		// Both are rescaled so the pin stays aligned with the shape.
		decorabale.rescale(scaleFactor, moveX, moveY);
	}

	@Override
	public void rescale3D(double scaleFactor, double moveX, double moveY) {
		// Pseudo-3D rescaling concerns only the wrapped shape.
		decorabale.rescale3D(scaleFactor, moveX, moveY);
	}

	@Override
	public void setCustomColor(boolean customColor) {
		decorabale.setCustomColor(customColor);
	}

	@Override
	public void setCustomFill(Color customFill) {
		decorabale.setCustomFill(customFill);
	}

	@Override
	public void setCustomStroke(Color customStroke) {
		decorabale.setCustomStroke(customStroke);
	}

	@Override
	public void setEdegesZOrder(int[] edegesZOrder) {
		decorabale.setEdegesZOrder(edegesZOrder);
	}

	@Override
	public void setEdgeZOrder(int index, int zOrder) {
		decorabale.setEdgeZOrder(index, zOrder);
	}

	@Override
	public void setGeoObjectId(Long geoObjectId) {
		decorabale.setGeoObjectId(geoObjectId);
	}

	@Override
	public void setGeometryHeight(double height) {
		decorabale.setGeometryHeight(height);
	}

	@Override
	public void setId(long id) {
		decorabale.setId(id);
	}

	@Override
	public void setLabelPosition(Point2D labelPosition) {
		decorabale.setLabelPosition(labelPosition);
	}

	@Override
	public void setLabelString(String labelString) {
		decorabale.setLabelString(labelString);
	}

	@Override
	public void setLayerDescriptor(LayerDescriptor layerDescriptor) {
		decorabale.setLayerDescriptor(layerDescriptor);
	}

	@Override
	public void setMarked(boolean marked) {
		decorabale.setMarked(marked);
	}

	@Override
	public void startEdgesPaint() {
		decorabale.startEdgesPaint();
	}

	public ru.cyneza.geo.geom.Geometry<?> getDecorabale() {
		return decorabale;
	}

	public float getPinSize() {
		return pinSize;
	}

	public void setVisible(boolean visible) {
		// Visibility starts false, so the pin and label stay hidden until set.
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

}
