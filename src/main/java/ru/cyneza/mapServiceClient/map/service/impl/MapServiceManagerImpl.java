/*
 * Hands out Thrift clients over one shared socket, caching one per client class. A client is built
 * reflectively on the socket's protocol, and then its prepare method is called with the current
 * town id. It is cached only when that returns true, and changing the town id empties the cache.
 */
package ru.cyneza.mapServiceClient.map.service.impl;

import com.googlecode.telvelix.CollectionFactory;
import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.Map;

import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TProtocol;
import org.slf4j.Logger;

import ru.cyneza.mapServiceClient.map.service.MapServiceManager;

/**
 * Aggregate all thrift services
 */
public class MapServiceManagerImpl implements MapServiceManager {

	private static final Logger					LOGGER						= LoggerFactory.make();

	private final ThriftSocket					socket;

	/** key clientClass value thrift-client */
	private final Map<Class<?>, TServiceClient>	clientInstances;
	private long								townId;

	public MapServiceManagerImpl(ThriftHosts hosts) {
		socket = new ThriftSocket(hosts);
		clientInstances = CollectionFactory.newMap();
	}

	@Override
	public void close() {
		socket.close();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getClient(Class<T> clientClass) {
		T service = (T) clientInstances.get(clientClass);
		if (service == null) {
			try {
				// Needs a public constructor taking a TProtocol; any failure here is logged and
				// null is returned.
				service = clientClass.getConstructor(TProtocol.class).newInstance(socket.getProtocol());
				if (prepareClient(service, townId)) {
					clientInstances.put(clientClass, (TServiceClient) service);
				} else {
					LOGGER.debug("Can't prepare service " + clientClass + " with townId = " + townId);
				}
			} catch (Exception e) {
				LOGGER.error("Can't create instance of " + clientClass);
			}
		}
		return service;
	}

	@Override
	public void setTownId(long townId) {
		// The cache is cleared only on an actual change, so setting the same id again keeps
		// prepared clients.
		if (this.townId != townId) {
			clientInstances.clear();
		}
		this.townId = townId;
	}

	@Override
	public <T> boolean prepareClient(T service, long townId) {
		try {
			// A missing prepare(long) or a failing call gives false.
			return (Boolean) service.getClass().getMethod("prepare", long.class).invoke(service, townId);
		} catch (Exception e) {
			LOGGER.error("Unable to invoke method prepare() " + service.getClass(), e);
			return false;
		}
	}

	@Override
	public long getTownId() {
		return townId;
	}
}
