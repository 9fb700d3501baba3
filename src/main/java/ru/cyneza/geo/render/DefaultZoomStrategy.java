package ru.cyneza.geo.render;

import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.List;

/**
 * Zooms the map by a constant factor per step about a fixed map point. The slider position runs
 * on a logarithmic scale from the nearest view (0) to the full extent width (1).
 */
public class DefaultZoomStrategy implements ZoomStrategy, EnvelopeChangedListener {

	/** Envelope width factor of one zoom step */
	private static final double ZOOM_FACTOR = 2;
	/** Width of the nearest view in meters */
	private static final double MIN_WIDTH_METERS = 100;

	private final JMap map;
	private final List<ZoomActionListner> listners = new ArrayList<ZoomActionListner>();
	/**
	 * Set by the slider and by envelopeChanged; flushZoom reads it.
	 */
	private float zoomPosition;

	public DefaultZoomStrategy(JMap map) {
		this.map = map;
		// Registers itself so the slider follows every envelope change, its own zooms included.
		map.addEnvelopeChangedListener(this);
	}

	@Override
	public void zoomIn(double x, double y) {
		zoom(x, y, 1 / ZOOM_FACTOR);
	}

	@Override
	public void zoomOut(double x, double y) {
		zoom(x, y, ZOOM_FACTOR);
	}

	/**
	 * Scales the envelope by k about (x, y), so the point keeps its screen place. The view is not
	 * made narrower than the nearest one.
	 */
	private void zoom(double x, double y, double k) {
		Envelope e = map.getEnvelope();
		// With width 150 and minimum 100, zooming in by 0.5 would give 75, so k becomes 100/150 =
		// 0.67; if the view is already narrower than the minimum, k is 1 and nothing changes.
		if (e.getWidth() * k < getMinWidth()) {
			k = Math.min(1, getMinWidth() / e.getWidth());
		}
		// Each side moves toward x or y in proportion to its distance, so the point keeps its
		// share of the width and height.
		map.setEnvelope(new Envelope(x - (x - e.getMinX()) * k, x + (e.getMaxX() - x) * k, y - (y - e.getMinY()) * k, y + (e.getMaxY() - y) * k));
		map.repaint();
	}

	@Override
	public void setZoomPosition(float position) {
		zoomPosition = position;
	}

	/**
	 * Sets the envelope width that matches the remembered position, keeping the view centre.
	 */
	@Override
	public void flushZoom() {
		Envelope e = map.getEnvelope();
		// Geometric between the two widths: position 0 gives the minimum, 1 the full extent, and
		// 0.5 with widths 100 and 10000 gives 1000.
		double width = getMinWidth() * Math.pow(getMaxWidth() / getMinWidth(), zoomPosition);
		// Keeps the aspect ratio of the current envelope.
		double height = width * e.getHeight() / e.getWidth();
		double x = e.centre().x;
		double y = e.centre().y;
		map.setEnvelope(new Envelope(x - width / 2, x + width / 2, y - height / 2, y + height / 2));
		map.repaint();
	}

	@Override
	public void addActionListner(ZoomActionListner listner) {
		listners.add(listner);
	}

	/**
	 * Tells the listeners the position of the new envelope width.
	 */
	@Override
	public void envelopeChanged() {
		double width = map.getEnvelope().getWidth();
		float position = 1;
		// With the full extent no wider than the minimum, the log divisor would be zero or
		// negative, so the position stays 1.
		if (getMaxWidth() > getMinWidth()) {
			position = (float) (Math.log(width / getMinWidth()) / Math.log(getMaxWidth() / getMinWidth()));
			// Widths outside the two bounds are clamped to 0 or 1.
			position = Math.max(0, Math.min(1, position));
		}
		zoomPosition = position;
		for (ZoomActionListner listner : listners) {
			listner.zoomPositionChanged(position);
		}
	}

	@Override
	public void envelopeTranslated(double translateX, double translateY) {
	}

	private double getMinWidth() {
		return JMap.mettersToMapDistance(MIN_WIDTH_METERS);
	}

	private double getMaxWidth() {
		return map.getFullExtent().getWidth();
	}
}
