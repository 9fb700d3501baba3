/*
 * Caches the portal menu of every RSBranch in a map keyed by branch id, and rebuilds the whole map
 * when it is older than one minute. The new map is built without holding the lock. Only the swap
 * of the map reference and the reads from it happen under the static mutex.
 */
package ru.cyneza.geo.services.portal;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.dao.dalbeno.PortalDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.portal.PortalMenu;

public class PortalMenuCacheService {
	
	/**
	 * 1000 * 60 = 60000 ms, which is one minute.
	 */
	private static final long UPDATE_INTERVAL = 1000 * 60;
	
	private Long lastUpdate;
	
	protected static volatile Object mutex = new Object();
	
	@Inject
	private DaoManager daoManager;

	private Map<Long, List<PortalMenu>> portalMenu;

	public PortalMenuCacheService() {
		
	}
	
    /**
     * rsbranch must not be null, because its id is read.
     */
    public List<PortalMenu> getPortalMunuForBranch(RSBranch rsbranch) {
    	if (portalMenu == null || lastUpdate == null || System.currentTimeMillis()-lastUpdate>UPDATE_INTERVAL) {
    		updateCache();
    	}
    	List<PortalMenu> result = null; 
        synchronized (mutex) {
        	result = portalMenu.get(rsbranch.getId());
		}
        // A branch missing from the map, such as one added after the last rebuild, is queried
        // directly. That result is not stored in the map.
        if (result == null) {
        	result = getPortalMenuForBranch(rsbranch);
        }
        return result;
    }

	private void updateCache() {
		lastUpdate = System.currentTimeMillis();
		Map<Long, List<PortalMenu>> result = new HashMap<Long, List<PortalMenu>>();
		List<RSBranch> rsbranches = daoManager.getGenericDao().findAll(RSBranch.class);
		for (RSBranch rsbranch : rsbranches) {
			result.put(rsbranch.getId(), getPortalMenuForBranch(rsbranch));
		}
		// Readers see either the old complete map or the new one, never one that is half filled.
		synchronized (mutex) {
			portalMenu = result;
		}
	}

	private List<PortalMenu> getPortalMenuForBranch(RSBranch rsbranch) {
		return daoManager.getDao(PortalDao.class).getPortalMenuListForBranch(rsbranch);
		
	}
	
}
