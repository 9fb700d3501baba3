/*
 * Keeps an in-memory list of URL aliases for each application and answers lookups between alias
 * names and numeric ids from it. initApps starts one daemon updater thread per application. Each
 * thread waits, then reloads its application's aliases from the database every fifteen minutes and
 * puts the whole list into the shared map under the static mutex. Readers fetch the current list
 * under the same lock and scan it after releasing it, so a lookup works on whichever whole list
 * was stored last. Until the first load for an application finishes, its lookups return null.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.DaoManagerCreator;
import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

import ru.cyneza.geo.models.UrlAliases;
import ru.cyneza.geo.models.UrlAliases.AppName;
import ru.cyneza.geo.services.AliasesService;

public class AliasesServiceImpl implements AliasesService {
	private static final int TAPESTRY_INIT_TIME = 15000; // время для ожидания перед первым обновлением списков

	private static final Logger logger = LoggerFactory.make();

	/**
	 * Keyed by application; an updater thread replaces each value as a whole rather than editing
	 * it.
	 */
	private Map<AppName, List<UrlAliases>> appAliases = new HashMap<AppName, List<UrlAliases>>();

	private Map<AppName, AliasesUpdaterThread> threads = new HashMap<AppName, AliasesUpdaterThread>();

	/**
	 * Guards appAliases, which updater threads write and request threads read.
	 */
	protected static volatile Object mutex = new Object();

    @Override
    public String getAliasByAppAndID(AppName appName, Long id) {
        // Linear scan: with duplicate ids the first match in load order wins, and the result is
        // null when nothing matches or the app has no list yet.
        for (UrlAliases urlAlias : getAliases(appName)) {
            if (urlAlias.getIdKey().equals(id)) {
                return urlAlias.getAliasName();
            }
        }
        return null;
    }

    @Override
    public List<UrlAliases> getAliases(AppName appName) {
        List<UrlAliases> result;
        synchronized (mutex) {
            result = appAliases.get(appName);
        }
        // A missing entry means the app was never passed to initApps or its first load has not run
        // yet.
        if(result == null) return Collections.emptyList();
        return result;
    }

    @Override
    public Long getIdByAliasAndApp(AppName appName, String alias) {
        for (UrlAliases urlAlias : getAliases(appName)) {
            if (urlAlias.getAliasName().equals(alias)) {
                return urlAlias.getIdKey();
            }
        }
        return null;
    }

    /**
     * Each call starts new threads; the threads map keeps the latest thread started for each app.
     */
    public void initApps(DaoManagerCreator daoManagerCreator, AppName appNames[]) {
        for (AppName appName : appNames) {
            AliasesUpdaterThread thread = new AliasesUpdaterThread(appName, daoManagerCreator);
            threads.put(appName, thread);
            thread.start();
        }
    }

    /**
     * Per-application refresher: the first load runs TAPESTRY_INIT_TIME ms after start, then every
     * UPDATE_INTERVAL, which is 15 * 60 * 1000 = 900000 ms.
     */
    protected class AliasesUpdaterThread extends Thread {
    	private final static long UPDATE_INTERVAL = 15l * 60l * 1000l;

        private AppName appName;
        private Long lastUpdateApp;
		private DaoManagerCreator daoManagerCreator;

        public AliasesUpdaterThread(AppName appName, DaoManagerCreator daoManagerCreator) {
            super();
            setName("AliasesUpdater");
            setDaemon(true);
            this.appName = appName;
            this.daoManagerCreator = daoManagerCreator;
        }

        @Override
        public void run() {
        	try {
				sleep(TAPESTRY_INIT_TIME);
			} catch (InterruptedException e) {
				return;
			}
            while (true) {
            	// Checked once a second, so a load at t=0 repeats at the first tick after t=900000
            	// ms.
            	if (lastUpdateApp == null || System.currentTimeMillis() - lastUpdateApp > UPDATE_INTERVAL) {
                    doWork();
                }
                try {
                    synchronized (this) {
                        sleep(1000);
                    }
                } catch (InterruptedException e) {
                    // An interrupt during either sleep ends the thread, and as a daemon it does
                    // not keep the JVM alive.
                    return;
                }
            }
        }

        private void doWork() {
        	// Stamped before the query, so a failed load also waits a full interval before the
        	// next try.
        	lastUpdateApp = System.currentTimeMillis();
        	DaoManager daoManager = daoManagerCreator.createDaoManager();
        	try {
            	// The query runs outside the lock and only the map put is locked. On failure the
            	// previous list stays and only the message is logged.
            	List<UrlAliases> aliasesForApp = daoManager.getGenericDao().findAllByProperty(UrlAliases.class, "appName", appName);
            	synchronized (mutex) {
            		appAliases.put(appName, aliasesForApp);
				}
			} catch (Exception e) {
				logger.error("[Aliases update ERROR] " + e.getMessage());
			} finally {
				// Closed whether the load succeeded or threw.
				daoManager.close();
			}
        }
    }
}
