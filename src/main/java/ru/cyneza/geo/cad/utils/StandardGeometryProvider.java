/*
 * Finds map geometry for CAD tools by querying the map's layers near a point or within an
 * envelope. Each query first copies the layer list under a lock on that list, then skips layers
 * that fail needProcessLayer. getCoordinatesNear also includes geometries registered through
 * addAlwaysProvidedGeometry and reports which of their vertices lie within the distance. The two
 * getGeometry methods return one hit-tested geometry or all geometries meeting a rectangle.
 */
package ru.cyneza.geo.cad.utils;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.container.ReadOnlyContainer;
import ru.cyneza.geo.cad.magnify.MagnifyUtils;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.GeometryCollection;
import ru.cyneza.geo.geom.Line;
import ru.cyneza.geo.geom.NotePoint;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.render.JMap;
import ru.cyneza.geo.utils.GisUtils;
import ru.cyneza.geo.utils.MapPoint;

public class StandardGeometryProvider implements GeometryProvider {

	protected final JMap map;
	protected final List<Geometry<?>> alwaysProvided;
	/**
	 * When false, layers whose geometry container is a ReadOnlyContainer are skipped; the
	 * one-argument constructor passes false.
	 */
	protected final boolean processReadOnlyLayers;

	public StandardGeometryProvider(JMap map) {
		this(map, false);
	}

	public StandardGeometryProvider(JMap map, boolean processReadOnly) {
		this.processReadOnlyLayers = processReadOnly;
		this.map = map;
		alwaysProvided = new ArrayList<Geometry<?>>();
	}

	@Override
	public List<ProvidedGeometry> getCoordinatesNear(MapPoint point, double distance) {
		List<ProvidedGeometry> providedGeometry = new ArrayList<ProvidedGeometry>();
		// Square search box of side 2 * distance centred on the point, e.g. point (100, 50) with
		// distance 5 spans x 95..105 and y 45..55; the distance test below narrows it further.
		final Envelope envelope = new Envelope(point.getX() - distance, point.getX() + distance, point.getY() - distance,
				point.getY() + distance);
		List<Layer> layers = new ArrayList<Layer>();
		synchronized (map.getLayers()) {// Для потокобезопасности (копируем...)
			layers.addAll(map.getLayers());
		}

		List<Geometry<?>> providedGeometries = new ArrayList<Geometry<?>>(alwaysProvided);
		for (Layer l : layers) {
			if (needProcessLayer(l)) {
				// The results of each processed layer are added to one list that starts with the
				// always-provided geometry.
				providedGeometries.addAll(l.query(envelope));
			}
		}

		for (Geometry<?> geom : providedGeometries) {
			ProvidedGeometry provided = new ProvidedGeometry(geom);

			Coordinate[] geomCoordinates = geom.getJtsGeometry().getCoordinates();

			for (int i = 0; i < geomCoordinates.length; i++) {
				if (GisUtils.getDistance(geomCoordinates[i], point) <= distance) {
					provided.getCoordinates().add(geomCoordinates[i]);
				}
			}

			// A geometry is added even when none of its vertices are near, so callers can receive
			// entries with empty coordinate lists.
			providedGeometry.add(provided);
		}

		return providedGeometry;

	}

	@Override
	public Geometry<?> getGeometry(MapPoint point) {
		List<Geometry<?>> providedGeometry = new ArrayList<Geometry<?>>();
		final Envelope envelopeInternal = new Envelope(point.getPoint().getEnvelopeInternal());
		envelopeInternal.expandBy(MagnifyUtils.getActiveDistance());
		final Point dot = new GeometryFactory().createPoint(new Coordinate(point.getX(), point.getY()));
		List<Layer> layers = new ArrayList<Layer>();
		synchronized (map.getLayers()) {// Для потокобезопасности (копируем...)
			layers.addAll(map.getLayers());
		}

		// Walks layers from the end of the list to the start and stops at the first layer with any
		// hit, so geometry in later layers wins over earlier ones.
		for (int j = layers.size() - 1; j >= 0; j--) {
			Layer l = layers.get(j);
			if (needProcessLayer(l)) {
				for (Geometry<?> geometry : l.query(envelopeInternal)) {
					if (contains(geometry, dot))
						providedGeometry.add(geometry);
				}

				if (providedGeometry.size() > 0) {
					for (Geometry<?> geometry : providedGeometry) {
						// Within that layer a NotePoint hit is preferred; otherwise the first hit
						// in query order is returned.
						if (geometry instanceof NotePoint) {
							return geometry;
						}
					}
					return providedGeometry.get(0);
				}
			}
		}

		// Null when no processed layer has a geometry under the point.
		return null;
	}

	/**
	 * Collections match when any member matches, checked recursively. Lines match within a buffer
	 * of the active magnify distance, since a click rarely falls exactly on a line. Other geometry
	 * uses its own contains test.
	 */
	public boolean contains(Geometry<?> geometry, Point point) {
		if (geometry instanceof GeometryCollection) {
			for (Geometry<?> g : ((GeometryCollection) geometry).getGeometries()) {
				if (contains(g, point))
					return true;
			}
		} else if (geometry instanceof Line) {
			com.vividsolutions.jts.geom.Geometry buffer = geometry.getJtsGeometry()
					.buffer(MagnifyUtils.getActiveDistance());

			if (buffer.contains(point))
				return true;
		} else {
			if (geometry.contains(point.getX(), point.getY()))
				return true;
		}

		return false;
	}

	@Override
	public List<Geometry<?>> getGeometry(Envelope envelope) {
		List<Geometry<?>> providedGeometry = new ArrayList<Geometry<?>>();
		final Polygon boundRect = GisUtils.createPolygon(envelope);
		List<Layer> layers = new ArrayList<Layer>();
		synchronized (map.getLayers()) {// Для потокобезопасности (копируем...)
			layers.addAll(map.getLayers());
		}
		for (int j = layers.size() - 1; j >= 0; j--) {
			Layer l = layers.get(j);
			if (needProcessLayer(l)) {
				List<Geometry<?>> quered = l.query(envelope);
				for (Geometry<?> g : quered) {
					// Results of the layer query are checked again against the rectangle polygon
					// built from the envelope, and only intersecting ones are kept.
					if (g.getJtsGeometry().intersects(boundRect)) {
						providedGeometry.add(g);
					}
				}
			}
		}
		return providedGeometry;
	}

	protected boolean needProcessLayer(Layer layer) {
		// A layer is processed only when it is visible, its style has generalization enabled and
		// its descriptor is active; the read-only container check applies after that.
		final boolean needProcessLayer = layer.isVisible() && layer.getStyle().isGeneralizationEnabled()
				&& layer.getLayerDescriptor().isActive();
		if (needProcessLayer) {
			if (!processReadOnlyLayers) {// Если нам указанно не обрабатывать readonly - проверяем...
				return !(layer.getGeometryContainer() instanceof ReadOnlyContainer);
			} else
				return true;// Иначе - чего проверять
		}
		return false;
	}

	@Override
	public void clearAlwaysProvidedGeometry() {
		alwaysProvided.clear();
	}

	@Override
	public void addAlwaysProvidedGeometry(Geometry<?> geometry) {
		alwaysProvided.add(geometry);
	}

}
