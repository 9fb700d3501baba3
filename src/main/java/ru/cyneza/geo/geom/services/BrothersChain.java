/*
 * Stores the members of one sibling group as BrotherLink entries and serializes them as an int
 * count followed by each link. The GeoObject constructor asks the GeometryService singleton for
 * the whole group reachable from the given object, so what is collected also depends on that
 * service's quiet mode. The id getters build a new list on each call.
 */
package ru.cyneza.geo.geom.services;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.ReadableBean;
import ru.cyneza.container.serial.stream.WriteableBean;
import ru.cyneza.geo.models.geoobject.GeoObject;

public class BrothersChain implements WriteableBean, ReadableBean {
	protected List<BrotherLink> brothersChain = new ArrayList<>();

	BrothersChain() {
	}

	public BrothersChain(GeoObject geoObject) throws Exception {
		this();
		// Order: the object itself, then its next siblings, then its previous ones.
		Collection<GeoObject> all = GeometryService.getInstance().findAllGeoobjects(geoObject);
		for (GeoObject link : all)
			brothersChain.add(new BrotherLink(link.getId(), link.getGeometryId()));
	}

	public int size() {
		return brothersChain.size();
	}

	public Collection<Long> getGeoobjectIds() {
		Collection<Long> ids = new ArrayList<>(size());
		for (BrotherLink link : brothersChain) {
			ids.add(link.getGeoobjectId());
		}
		return ids;
	}

	/**
	 * Null geometry ids are dropped, so the result can be shorter than size().
	 */
	public Collection<Long> getGeometriesIds() {
		Collection<Long> ids = new ArrayList<>(size());
		for (BrotherLink link : brothersChain) {
			if (link.getGeometryId() != null)
				ids.add(link.getGeometryId());
		}
		return ids;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeInt(brothersChain.size());
		for (BrotherLink link : brothersChain)
			link.write(stream);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		int size = stream.readInt();
		for (int i = 0; i < size; i++) {
			BrotherLink brotherLink = new BrotherLink();
			brotherLink.read(stream);
			brothersChain.add(brotherLink);
		}
	}

	/**
	 * The id is unboxed, so it must not be null. The chain is scanned linearly, comparing
	 * primitive values.
	 */
	public boolean containsGeoobjectId(Long id) {
		long longValue = id;
		for (BrotherLink candidate : brothersChain) {
			if (candidate.getGeoobjectId() == longValue)
				return true;
		}
		return false;
	}
}
