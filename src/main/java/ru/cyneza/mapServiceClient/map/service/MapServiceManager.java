/*
 * Contract for handing out service clients bound to a current town id.
 */
package ru.cyneza.mapServiceClient.map.service;

public interface MapServiceManager {

	<T> T getClient(Class<T> clientClass);

	void setTownId(long townId);

	long getTownId();

	<T> boolean prepareClient(T service, long townId);

	void close();
}
