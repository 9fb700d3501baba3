/*
 * Holds the groups of geo objects linked as siblings, so that the whole group of any object can be
 * looked up by its id, and serializes them as an int count followed by each chain. The DaoManager
 * constructor loads every GeoObject, starts a chain at each object that has no previous sibling,
 * and keeps only chains with more than one member. Objects already placed in a chain are skipped.
 * Lookups scan the chains in order and fall back to the lone id or to an empty list.
 */
package ru.cyneza.geo.geom.services;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.ReadableBean;
import ru.cyneza.container.serial.stream.WriteableBean;
import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.models.geoobject.GeoObject;

public class BrotherChainsState implements WriteableBean, ReadableBean {

	protected List<BrothersChain> chains = new ArrayList<>();

	public static BrotherChainsState EmptyChainState() {
		return new BrotherChainsState();
	}

	public BrotherChainsState(DaoManager daoManager) throws Exception {
		this();
		List<GeoObject> all = daoManager.findAll(GeoObject.class);
		Set<Long> skipSet = new HashSet<>();
		for (GeoObject candidate : all) {
			if (skipSet.contains(candidate.getId()))
				continue;

			if (candidate.getPrevSibling() == null) {
				BrothersChain chain = new BrothersChain(candidate);
				// A single object is not stored, because getAllGeoobjects already answers with
				// that id alone.
				if (chain.size() > 1) {
					skipSet.addAll(chain.getGeoobjectIds());
					chains.add(chain);
				}
			}
		}
		skipSet.clear();
	}

	protected BrotherChainsState() {
	}

	/**
	 * Reads into a fresh, empty state, so the chains come only from the stream.
	 */
	public static BrotherChainsState brotherState(DataInputStream stream) throws IOException {
		BrotherChainsState brotherState = new BrotherChainsState();
		brotherState.read(stream);
		return brotherState;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeInt(chains.size());
		for (BrothersChain chain : chains)
			chain.write(stream);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		int size = stream.readInt();
		for (int i = 0; i < size; i++) {
			BrothersChain brothersChain = new BrothersChain();
			brothersChain.read(stream);
			chains.add(brothersChain);
		}
	}

	/**
	 * Returns the ids of the first chain holding the id, which includes the id itself. An id in no
	 * chain gives a new list holding just that id.
	 */
	public Collection<Long> getAllGeoobjects(Long geoObjectId) {
		for (BrothersChain candidate : chains) {
			if (candidate.containsGeoobjectId(geoObjectId))
				return candidate.getGeoobjectIds();
		}
		ArrayList<Long> collection = new ArrayList<>();
		collection.add(geoObjectId);
		return collection;
	}

	/**
	 * Only non-null geometry ids are returned. An id in no chain gives an empty list, unlike
	 * getAllGeoobjects, which returns the id.
	 */
	public Collection<Long> getAllGeometries(Long geoObjectId) {
		for (BrothersChain candidate : chains) {
			if (candidate.containsGeoobjectId(geoObjectId))
				return candidate.getGeometriesIds();
		}
		return new ArrayList<>();
	}
}
