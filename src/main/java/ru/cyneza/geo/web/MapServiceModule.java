/*
 * Builds one map service manager per request thread, using the configured map API servers and the
 * current town, and closes it when Tapestry cleans up the thread.
 */
package ru.cyneza.geo.web;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.tapestry5.ioc.annotations.Scope;
import org.apache.tapestry5.ioc.annotations.ServiceId;
import org.apache.tapestry5.ioc.services.PerthreadManager;
import org.apache.tapestry5.ioc.services.ThreadCleanupListener;

import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.mapServiceClient.map.service.MapServiceManager;
import ru.cyneza.mapServiceClient.map.service.impl.MapServiceManagerImpl;
import ru.cyneza.mapServiceClient.map.service.impl.ThriftHosts;

public class MapServiceModule {

	@ServiceId("mapServiceManager")
	@Scope("perthread")
	public static MapServiceManager buildMapServiceManager(Configuration configuration,
			PerthreadManager perthreadManager, final WebTownService webTownService) {

		// The server list is bound as a ThriftHosts bean from the paths.mapApiServers section.
		ThriftHosts hosts = configuration.getBean(ThriftHosts.class, "paths.mapApiServers");

		final MapServiceManager mapServiceManager = new MapServiceManagerImpl(hosts);
		// The town is read once when the thread's manager is built and stays fixed for that
		// manager.
		mapServiceManager.setTownId(webTownService.getCurrentTown().getId());

		// Closing the manager at thread cleanup ends its use along with the request thread.
		ThreadCleanupListener cleanupListener = new ThreadCleanupListener() {
			public void threadDidCleanup() {
				mapServiceManager.close();
			}
		};
		perthreadManager.addThreadCleanupListener(cleanupListener);

		return mapServiceManager;
	}
}
