/*
 * Keeps one layer's geometries in memory, together with a lazily built STR-tree over them, their
 * combined envelope and the ids of removed geometries. The constructor reads both lists from the
 * container file, always geometries first and removed ids second, and commitChanges writes them
 * back in the same order. Adding, updating or replacing geometries rebuilds the whole tree and
 * recomputes the extent. Removing a geometry drops it from the tree and records its id. New ids
 * start above the highest id found among both live and removed geometries, so an id recorded as
 * removed is not handed out again.
 */
package ru.cyneza.container;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.index.SpatialIndex;
import com.vividsolutions.jts.index.strtree.STRtree;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.serial.objectcontainer.AbstractObjectContainer;
import ru.cyneza.container.serial.objectcontainer.JavaSerializeObjectContainer;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.geom.GeometryFactory;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.utils.GisUtils;

/**
 * Контейнер с поддержкой версионирования.
 * 
 */
public class ShareGeometryContainer extends AbstractGeomtryContainer implements TransactionalGeometryContainer, VersioningContainer,
		FileGeometryContainer {

	/**
	 * Null until the first query or the first change that rebuilds it. A JTS STRtree cannot take
	 * inserts once it has been queried, so every change builds a fresh tree through createIndex
	 * instead of inserting into the old one.
	 */
	protected SpatialIndex spatialIndex;

	protected final LayerDescriptor descriptor;

	/**
	 * Recomputed from the whole list after each change, so it always covers the current
	 * geometries.
	 */
	protected Envelope fullExtent;

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	protected List<Geometry<?>> layerGeometries;

	/**
	 * Ids of removed geometries. They are saved to the file next to the geometries and kept until
	 * clearVersioningHistory empties the list.
	 */
	protected List<Long> removedGeometries;
	
	

	protected final File file;
	/**
	 * Null until the first id is generated; from then on it caches the running maximum.
	 */
	private Long maxGeometryId;
	/**
	 * Set when reading the file fails. commitChanges then refuses to write, so an unreadable file
	 * is not replaced by the empty list left behind after the failure.
	 */
	private boolean loadFailed;
	private GeometryFactory gf;

	public ShareGeometryContainer(LayerDescriptor descriptor, File file, GeometryFactory gf) {
		this.descriptor = descriptor;
		this.file = file;
		this.removedGeometries = new ArrayList<Long>();
		this.gf = gf;
		// loadGeometry must run first, because the extent is computed from the list it fills.
		loadGeometry();
		updateFullExtent();
	}

	private void updateFullExtent() {
		fullExtent = calculateFullExtent(getGeometries());

	}

	/**
	 * Получаем геометрию
	 */
	public List<Geometry<?>> query(Envelope envelope) {
		if (isEnvelopeValid(envelope)) {
			if (spatialIndex == null)
				createIndex();
			return spatialIndex.query(envelope);
		}
		return new ArrayList<Geometry<?>>();
	}

	/**
	 * Добавляем пространственное поле дескриптор слоя
	 * 
	 * @param geometry
	 */
	protected void insertGeometry(Geometry<?> geometry) {
		// Each geometry gets this layer's descriptor at the moment it is indexed, so every indexed
		// geometry carries the same descriptor.
		geometry.setLayerDescriptor(descriptor);
		spatialIndex.insert(geometry.getEnvelope(), geometry);
	}

	/**
	 * Создаем пространственный индекс
	 */
	protected void createIndex() {
		spatialIndex = new STRtree();
		for (Geometry<?> geometry : getGeometries()) {
			insertGeometry(geometry);
		}
	}

	/**
	 * Добавлем геометрию
	 * 
	 * @param geometry
	 * @param id
	 */
	public void addGeometry(Geometry<?> geometry, long id) {
		geometry.setId(id);
		// While maxGeometryId is still null, an explicit id is not tracked here. The later scan in
		// getMaxId still sees it, because the geometry is already in the list.
		if (maxGeometryId != null && id > maxGeometryId)
			maxGeometryId = id;
		layerGeometries.add(geometry);
		createIndex();
		updateFullExtent();
	}

	/**
	 * Генерируем id для геометрии и добавляем ее
	 */
	public void addGeometry(Geometry<?> geometry) {
		geometry.setId(generateGeometryId());
		addGeometry(geometry, geometry.getId());
	}

	/**
	 * The whole index and extent are rebuilt from the current list, so any change to a geometry
	 * already in the list is reflected.
	 */
	public void updateGeometry(Geometry<?> geometry) {
		createIndex();
		updateFullExtent();
	}

	public void rebuildIndex() {
		createIndex();
	}

	@Override
	public Geometry<?> findByGeoObjectId(Long geoObjectId) {
		return null;
	}

	@Override
	public Geometry<?> findById(Long geometryId) {
		return null;
	}

	public List<Geometry<?>> getGeometries() {
		return layerGeometries;
	}
	
	public List<Geometry<?>> getRenderableGeometries(){
		return getGeometries();
	}

	public void setGeometries(List<Geometry<?>> geometries) {
		// The given list is stored as is, not copied, so later changes the caller makes to it
		// affect this container.
		layerGeometries = geometries;
		createIndex();
		updateFullExtent();
	}
	
	/**
	 * Id удаленной геометрии сохраняется в истории версий
	 */
	
	public void removeGeometry(Geometry<?> geometry) {
		// The id is recorded even if the geometry was not in the list.
		removedGeometries.add(geometry.getId());
		layerGeometries.remove(geometry);
		// The index may not have been built yet; when it is built later, it is made from the list
		// and so leaves out this geometry anyway.
		if (spatialIndex != null) {
			spatialIndex.remove(geometry.getEnvelope(), geometry);
		}
		updateFullExtent();
	}

	/**
	 * Получаем общий экстент геометрии
	 */
	public Envelope getFullExtent() {
		return fullExtent;
	}

	/**
	 * Не поддерживается
	 * 
	 */
	public int getSRID() {
		throw new UnsupportedOperationException();
	}

	private Envelope calculateFullExtent(List<Geometry<?>> geometries) {
		return GisUtils.calculateFullEnvelope(geometries);
	}

	/**
	 * Не делаем, потому что нет поддержки атрибутов
	 */
	public Object getAttributeValue(long shapeId, String attrName) {
		return null;
	}

	/**
	 * не делаем, нет поддержки атрибутов
	 */
	public void setAttributeValue(long shapeId, String attrName, Object value) throws Exception {
	}

	private JavaSerializeObjectContainer createObjectContainer(AbstractObjectContainer.State state) {
		// Returns null only in READ mode when the file is missing; in every other case a container
		// is created.
		if (state == AbstractObjectContainer.State.READ && !file.exists())
			return null;
		JavaSerializeObjectContainer objectContainer = new JavaSerializeObjectContainer();
		objectContainer.setFileName(file.getAbsoluteFile().toString());
		objectContainer.setState(state);
		objectContainer.setPassword(null);
		return objectContainer;
	}
	
	/**
	 * Загружаем геометрию 
	 */
	private void loadGeometry() {
		// Starting from an empty list means a missing file simply yields an empty layer.
		layerGeometries = new ArrayList<Geometry<?>>();
		if (file.exists()) {
			JavaSerializeObjectContainer objectContainer = createObjectContainer(AbstractObjectContainer.State.READ);
			if (objectContainer == null)
				return;
			try {
				// The two load calls must match the save order in commitChanges: geometries first,
				// then removed ids.
				layerGeometries = (ArrayList<Geometry<?>>) objectContainer.load();
				removedGeometries = (ArrayList<Long>) objectContainer.load();
				for (Geometry<?> g : layerGeometries) {
					// Each deserialized geometry is passed to the factory to be initialized before
					// use.
					gf.initializeGeometry(g);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				loadFailed = true;
				// Only the geometry list is reset here; removedGeometries keeps whatever value it
				// had when the failure happened.
				layerGeometries = new ArrayList<Geometry<?>>();
			} finally {
				if (objectContainer != null)
					objectContainer.close();
			}
		}
	}

	private long getMaxId() {
		// Example: live ids 3 and 7 with removed id 9 give 9, so the next generated id is 10.
		if (getGeometries().size() == 0 && removedGeometries.size() == 0)
			return 0;
		long maxId;
		// The maximum is seeded from a real id rather than zero, so a set of ids that are all
		// negative still yields its true maximum.
		if (getGeometries().size() != 0) {
			maxId = getGeometries().get(0).getId();
		}else{
			maxId = removedGeometries.get(0);
		}
		for (Geometry<?> geometry : getGeometries()) {
			maxId = Math.max(maxId, geometry.getId());
		}
		for (Long id : removedGeometries) {
			maxId = Math.max(maxId, id);
		}
		return maxId;
	}

	private long generateGeometryId() {
		// The maximum is computed once and then incremented; larger ids passed to
		// addGeometry(geometry, id) raise it.
		if (maxGeometryId == null)
			maxGeometryId = getMaxId();
		return ++maxGeometryId;
	}

	public void commitChanges() {
		// The file is written anew each time; a save error is passed to the caller.
		if (loadFailed)
			throw new IllegalStateException("Container file could not be read; it is not overwritten: " + file);
		JavaSerializeObjectContainer objectContainer = createObjectContainer(AbstractObjectContainer.State.WRITE_CREATE_NEW);

		// createObjectContainer returns null only in READ mode, so in WRITE_CREATE_NEW mode this
		// branch is always taken.
		if (objectContainer != null) {
			try {
				objectContainer.save((Serializable) layerGeometries);
				objectContainer.save((Serializable) removedGeometries);
			} catch (Exception e) {
				throw new IllegalStateException("Container file could not be written: " + file, e);
			} finally {
				objectContainer.close();
			}
		}
	}

	public void updateGeometryMetadata(Geometry<?> geometry) {
		// Не делаем
	}

	@Override
	public void clearVersioningHistory() {
		removedGeometries.clear();
	}

	@Override
	public List<Long> getRemovedGeometry() {
		// The live list itself is returned, so changes made by the caller alter the history that
		// gets saved.
		return removedGeometries;
	}	
	
	@Override
	public void deleteFile() {
		if (file != null && file.exists())
			file.delete();
	}

	@Override
	public File getContainerFile() {
		return file;
	}

}
