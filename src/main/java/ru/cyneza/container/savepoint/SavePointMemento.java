/*
 * Records geometry changes since a save point in four maps keyed by id: additions, deletions, and
 * for updates a basic and a modified state. Deleting a geometry added in the same span only drops
 * the addition, so it shows in neither list. List getters return new lists; the map getters return
 * the live maps.
 */
package ru.cyneza.container.savepoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.geom.Geometry;

public class SavePointMemento {
	private final Map<Long, Geometry<?>> added = new HashMap<>();
	private final Map<Long, Geometry<?>> deleted = new HashMap<>();
	private final Map<Long, Geometry<?>> updatedModified = new HashMap<>();
	private final Map<Long, Geometry<?>> updatedBasic = new HashMap<>();

	public void addGeometry(Geometry<?> geometry) {
		// A second add with the same id replaces the earlier geometry.
		this.added.put(new Long(geometry.getId()), geometry);
	}

	public void deleteGeometry(Geometry<?> geometry) {
		// The long id is autoboxed, so it matches the Long keys stored by addGeometry.
		if (this.added.containsKey(geometry.getId())) {
			this.added.remove(new Long(geometry.getId()));
		} else {
			this.deleted.put(geometry.getId(), geometry);
		}
	}

	public void updateGeometry(Geometry<?> geometryBasic, Geometry<?> geometryModified) {
		// A null basic makes the modified geometry stand as its own basic state; either way a
		// later call for the same id overwrites the earlier basic entry.
		if (geometryBasic != null) {
			this.updatedBasic.put(new Long(geometryBasic.getId()), geometryBasic);
		} else {
			this.updatedBasic.put(new Long(geometryModified.getId()), geometryModified);
		}

		// Only the latest modified state per id is kept.
		this.updatedModified.put(new Long(geometryModified.getId()), geometryModified);
	}

	public List<Geometry<?>> getDeleted() {
		return new ArrayList<>(this.deleted.values());
	}

	public List<Geometry<?>> getAdded() {
		return new ArrayList<>(this.added.values());
	}

	public Geometry<?> getBasicGeometry(Long id) {
		return this.updatedBasic.get(id);
	}

	public Geometry<?> getModifiedGeometry(Long id) {
		return this.updatedModified.get(id);
	}

	public Map<Long, Geometry<?>> getAddedMap() {
		return this.added;
	}

	public Map<Long, Geometry<?>> getDeletedMap() {
		return this.deleted;
	}

	public List<Geometry<?>> getUpdatedBasic() {
		return new ArrayList<>(this.updatedBasic.values());
	}

	public List<Geometry<?>> getUpdatedModified() {
		return new ArrayList<>(this.updatedModified.values());
	}
}
