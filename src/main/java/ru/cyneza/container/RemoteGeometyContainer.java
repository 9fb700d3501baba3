/*
 * Wraps a source geometry container and, on the first query, loads every geometry in the source's
 * full extent into the local cache. After that load, each query is answered from the cache alone.
 * Geometries sent to the source pass through packGeometry, which builds JTS-keeper geometries with
 * SRID 3395. extractGeometry rebuilds them with the injected factory and attaches this layer's
 * descriptor.
 */
package ru.cyneza.container;

import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.List;

import ru.cyneza.container.cache.CachedGeometryContainer;
import ru.cyneza.container.chachestrategy.BasicCahceEnvelopeStrategy;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.GeometryFactory;
import ru.cyneza.geo.geom.impl.JtsKeeperFactory;
import ru.cyneza.geo.models.layers.LayerDescriptor;

/**
 * Контейнер геометрии, который при первом запросе загружает всю геометрию из исходного контейнера в кэш.
 */
public class RemoteGeometyContainer extends DefaultGeometryContainer {

	private static final long serialVersionUID = 2588782137726656551L;
	private GeometryFactory geometryFactory;
	private JtsKeeperFactory jtsKeeperFactory;
	private boolean allQuered;

	public RemoteGeometyContainer(LayerDescriptor layerDescriptor, GeometryContainer geometryContainer, GeometryFactory geometryFactory) {
		super(layerDescriptor, geometryContainer, new BasicCahceEnvelopeStrategy(4.0));
		this.geometryFactory = geometryFactory;
		jtsKeeperFactory = new JtsKeeperFactory();
		allQuered = false;
	}
	

		@Override
	public List<Geometry<?>> query(Envelope envelope) throws Exception {
		
		// The flag is set once the source query has answered, so if that query throws, the full
		// load is tried again on the next call.
		if(!allQuered){
			// The source is asked for its whole extent rather than the requested envelope, so the
			// cache ends up holding the entire layer.
			List<Geometry<?>> quered = geometryContainer.query(getFullExtent());
			allQuered = true;
			if(quered != null && quered.size() >0){
				boolean rebuildIndex = false;
				for(Geometry<?> g : quered){
					addGeometryToChache(g);
					// This only records that at least one geometry was added, so the indexes are
					// rebuilt once after the loop instead of once per geometry.
					if(!rebuildIndex) rebuildIndex = true;
				}
				if(rebuildIndex) rebuildSpatialIndexes();
			}
		}
		// The cached result is copied into a new list, so callers can change what they receive
		// without touching the collection the cache returned.
		return new ArrayList<>(getChachedGeometry(envelope));
	}
	
	@Override
	protected Geometry<?> packGeometry(Geometry<?> geometry) {
		// The SRID is set on the caller's own JTS geometry before it is wrapped, so the argument
		// is changed as well.
		geometry.getJtsGeometry().setSRID(3395);
		Geometry<?> gr = jtsKeeperFactory.createGeometry(geometry.getJtsGeometry());
		geometry.copyGeoFields(gr);
		return gr;
	}

	@Override
	protected Geometry<?> extractGeometry(Geometry<?> geometry) {
		Geometry<?> gr = geometryFactory.createGeometry(geometry.getJtsGeometry());
		geometry.copyGeoFields(gr);
		gr.setLayerDescriptor(getLayerDescriptor());
		return gr;
	}
	
	
	public long addGeometryDirectly(Geometry<?> geometry, Long id) throws Exception {
		// Only a CachedGeometryContainer source accepts a direct add; any other source leads to
		// GeometryContainerException.
		if (geometryContainer instanceof CachedGeometryContainer) {
			long addedId = ((CachedGeometryContainer) geometryContainer).addGeometryDirectly(packGeometry(geometry), id);
			// The cache is synchronized only after the source has accepted the geometry; if that
			// add throws, synchronization is skipped.
			synchronizeCache();
			return addedId;
		}
		throw new GeometryContainerException("Контейнер геометрии не поддерживает метод addGeometryDirectly");
	}		
	

}
