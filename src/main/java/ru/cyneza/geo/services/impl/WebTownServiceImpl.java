/*
 * Works out the WebTown for the current request and keeps the choice in a cookie.
 * getCurrentWebTown tries the subdomain, then the town id in the cookie, then an IP lookup through
 * RSBranchDao, then the default "nvkz" town loaded at construction, and it writes the result back
 * to the cookie. Lookups by key, town id, name and branch scan WebTownCacheById with match
 * criteria capped at one result, while a lookup by town name goes through the branch cache first.
 * The constructor queries the database and throws if the default is absent.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.tapestry5.EventContext;
import org.apache.tapestry5.services.RequestGlobals;
import org.slf4j.Logger;

import ru.cyneza.geo.dao.RSBranchDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.playbill.MapInfo;
import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.services.cookie.CookieManager;
import ru.cyneza.geo.services.impl.cache.RSBranchCacheByMainTownId;
import ru.cyneza.geo.services.impl.cache.RSBranchCacheByTownName;
import ru.cyneza.geo.services.impl.cache.WebTownCacheById;
import ru.cyneza.geo.services.portal.SubdomainService;
import ru.cyneza.geo.utils.cache.SimpleCacheCriteria;

public class WebTownServiceImpl implements WebTownService {

	/**
	 * Town id given to the in-memory instance from getTransientNovokuznezk.
	 */
	private static final long NOVOKUZNEZK_ID = 3;
	
    /**
     * This extent and the resolution below are copied into that instance's MapInfo.
     */
    private static final double NOVOKUZNEZK_MIN_X = 9667958;

    private static final double NOVOKUZNEZK_MIN_Y = 7075417;

    private static final double NOVOKUZNEZK_MAX_X = 9727542;

    private static final double NOVOKUZNEZK_MAX_Y = 7117850.5;

    private static final double NOVOKUZNEZK_RESOLUTION = 232.75;
    
	private static final Logger LOGGER = LoggerFactory.make();
	
	private CookieManager cookieManager;
	/**
	 * The constructor builds all three caches from the same DAO manager.
	 */
	private final WebTownCacheById webTownCache;
	private final RSBranchCacheByMainTownId rsBranchCacheByTonwId;
	private final RSBranchCacheByTownName rsBranchCacheByTownName;
	private final RequestGlobals requestGlobals;
	/**
	 * Loaded once and final, so later database changes to the default don't reach it.
	 */
	private final WebTown defaultWebTown;
	private final DaoManager daoManager; 
    private final SubdomainService subdomainService;
    
    public WebTownServiceImpl(DaoManager dm, CookieManager cookieManager, RequestGlobals requestGlobals,
    		SubdomainService subdomainService){
    	this.cookieManager = cookieManager;
    	this.requestGlobals = requestGlobals;
    	this.subdomainService = subdomainService;
    	webTownCache = new WebTownCacheById(dm);
    	rsBranchCacheByTonwId = new RSBranchCacheByMainTownId(dm);
    	rsBranchCacheByTownName = new RSBranchCacheByTownName(dm);
    	// Loading here makes a missing default fail construction rather than a later request.
    	defaultWebTown = getDefaultWebTown(dm);
    	daoManager = dm;
    }
    
	private WebTown getDefaultWebTown(DaoManager dm){
    	// If several rows have this key, the first one returned is used.
    	List<WebTown> wts = dm.getGenericDao().findAllByProperty(WebTown.class, "key","nvkz");

		if(!wts.isEmpty()){
			return wts.get(0);
		}else{
			throw new RuntimeException("Cant find Novokuznetsk in DB!");
		}		
	}
	
   @Override
	public WebTown getCurrentWebTown() {
		// The subdomain takes precedence over the cookie, so opening another town's subdomain
		// switches the stored town.
		WebTown webTown = getWebTownByDomain();
        if (webTown == null) {
            webTown = webTownCache.get(cookieManager.getTownId());
        }

        if (webTown == null) {
            webTown = searchByIP();
        }

        if (webTown == null) {
            webTown = defaultWebTown;
        }
        if (webTown == null) {
            throw new IllegalStateException("webTown is null");
        }
        // Every resolution goes through setCurrentWebTown, so getBranch and getCurrentTown can
        // also update the cookie.
        setCurrentWebTown(webTown);
		return webTown;
	}

	@Override
	public Long getWebTownIdFromCookie(){
		return cookieManager.getTownId();
	}
	
	@Override
	public WebTown getWebTownByDomain() {
		// Without a subdomain the method returns null and does no scan.
		final String townDomain = subdomainService.getSubdomain();
        if(townDomain != null){
	        // The match compares domain names exactly, case included, and null entries never
	        // match.
	        Collection<WebTown> webTowns = webTownCache.get(new SimpleCacheCriteria<Long, WebTown>() {
	            @Override
	            public boolean match(Long k, WebTown  value) {
	            	if(value != null)
	            		return value.getDomainName().equals(townDomain);
	            	else
	            		return false;
	            }
	        }, 1);
	
		// With the cap of one, this returns the match or, when there is none, falls through to
		// null.
		if (webTowns != null && webTowns.size() == 1)
			return webTowns.iterator().next();
        }
		return null;
	}

	@Override
	public void setCurrentWebTown(WebTown town) {
		// The cookie is written only when its id differs, so an unchanged town leaves it alone.
		if (!town.getId().equals(cookieManager.getTownId())) {
			cookieManager.setTownId(town.getId());
        }
	}	
	
	protected WebTown searchByIP() {
        HttpServletRequest request = requestGlobals.getHTTPServletRequest();

        // X-Real-IP is checked first, and a missing or empty header falls back to the socket's
        // remote address.
        String ip = request.getHeader("X-Real-IP");
        if (StringUtils.isEmpty(ip)) {
            ip = request.getRemoteAddr();
        }

        try {
            WebTown webTownByIp = daoManager.getDao(RSBranchDao.class).findWebTownByIp(ip);
            // A disabled town counts as no match, so resolution moves on to the default.
            if (webTownByIp == null || !webTownByIp.isEnabled()) {
                return null;
            }
            return webTownByIp;
        } catch (Exception e) {
            LOGGER.error("Error getting town by ip", e);
            return null;
        }
    }
		
	@Override
	public RSBranch getBranch() {
		// The branch cache is keyed by the id of the town that the current WebTown wraps.
		final Long townId = getCurrentWebTown().getTown().getId();
		
		return rsBranchCacheByTonwId.get(townId);	
	}

	@Override
	public Town getCurrentTown() {
		return getCurrentWebTown().getTown();
	}
	
	@Override
	public void setCurrentWebTownByKey(final String key) {
		// Key matching here is case-sensitive, unlike the matching in getWebTownFromContext.
		Collection<WebTown> webTown = webTownCache.get(new SimpleCacheCriteria<Long, WebTown>() {
            @Override
            public boolean match(Long k, WebTown value) {
            	return value.getKey().equals(key);
            }
        }, 1);
		
		if(webTown.size() == 1){
			setCurrentWebTown(webTown.iterator().next());
		}else{
			throw new IllegalArgumentException("Wrong town key");
		}
	}

	@Override
	public void setCurrentWebTownByTownId(final Long townId) {
		Collection<WebTown> webTown = webTownCache.get(new SimpleCacheCriteria<Long, WebTown>() {
			@Override
			public boolean match(Long key, WebTown value) {
				// This compares the wrapped Town's id, not the WebTown's own id.
				return townId.equals(value.getTown().getId());
			}
		}, 1);
		
		if(webTown.size() == 1){
			setCurrentWebTown(webTown.iterator().next());
		}else{
			throw new IllegalArgumentException("Wrong town id");
		}		
	}
	
	@Override
	public void setCurrentRSBranch(RSBranch branch){
		setCurrentWebTownByTownId(branch.getMainTown().getId());
	}
	
	@Override
	public WebTown getWebTownFromContext(EventContext ec){
		
		if(ec == null || (ec.getCount() <= 0))
			return null;
		// Context values are tried in order, and the first one that matches a key
		// case-insensitively wins. For example, ["news", "NVKZ"] returns the nvkz town on the
		// second value.
		for(int i = 0; i < ec.getCount(); i++){
			final String key = ec.get(String.class, i).toLowerCase();
			
			Collection<WebTown> webTown = webTownCache.get(new SimpleCacheCriteria<Long, WebTown>() {
	            @Override
	            public boolean match(Long k, WebTown value) {
	            	if(value == null)
	            		return false;
	            	return value.getKey().toLowerCase().equals(key);
	            }
	        }, 1);
			
			if(webTown.size() != 0){
				return webTown.iterator().next();
			}
		}
		return null;
	}
	
	@Override
	public WebTown findWebTownByName(final String name){
		// A null or empty name returns null at once, and otherwise the match needs the town name
		// exactly.
		if(!StringUtils.isEmpty(name)){
			Collection<WebTown> webTown = webTownCache.get(new SimpleCacheCriteria<Long, WebTown>() {
	            @Override
	            public boolean match(Long key, WebTown value) {
	            	return name.equals(value.getTown().getName());
	            }
	        }, 1);
	        if(!webTown.isEmpty()){
	        	return webTown.iterator().next();
	        }
		}
		return null;
	}
	
	@Override
	public WebTown getTransientNovokuznezk(){
		// This instance is never saved, so its id stays -1 and it carries only a key, a town id
		// and map bounds.
		WebTown webTown = new WebTown();
		webTown.setId(-1L);
		webTown.setKey("nvkz");
		webTown.setTown(new Town());
		webTown.getTown().setId(NOVOKUZNEZK_ID);		
		MapInfo mapInfo = new MapInfo();
		webTown.setMapInfo(mapInfo);
		webTown.getMapInfo().setMapMinX(NOVOKUZNEZK_MIN_X);
		webTown.getMapInfo().setMapMinY(NOVOKUZNEZK_MIN_Y);
		webTown.getMapInfo().setMapMaxX(NOVOKUZNEZK_MAX_X);
		webTown.getMapInfo().setMapMaxY(NOVOKUZNEZK_MAX_Y);
		webTown.getMapInfo().setMaxResolution(NOVOKUZNEZK_RESOLUTION);
		return webTown;
	}

	protected WebTownCacheById getWebTownCache(){
		return webTownCache;
	}
	
	protected WebTown getDefaultWebTown() {
		return defaultWebTown;
	}

	protected CookieManager getCookieManager() {
		return cookieManager;
	}

	@Override
	public WebTown getWebTownByRSBranch(RSBranch branch) {
		if (branch == null) return null;
		final Long townId = branch.getMainTown().getId();
		Collection<WebTown> webTowns = webTownCache.get(new SimpleCacheCriteria<Long, WebTown>() {
			@Override
			public boolean match(Long key, WebTown value) {
				// WebTowns without a Town are skipped instead of matched.
				if (value.getTown()!= null) {
					return townId.equals(value.getTown().getId());
				}
				return false;
			}
		}, 1);
		
		if (!webTowns.isEmpty()) return webTowns.iterator().next();
		return null;
	}

	@Override
	public WebTown findWebTownByTownName(String townName) {
		if (townName != null && !townName.isEmpty()) {
			// The lookup uses the lowercased name, and when no branch is found,
			// getWebTownByRSBranch returns null.
			RSBranch branch = rsBranchCacheByTownName.get(townName.toLowerCase());
			return getWebTownByRSBranch(branch);
		}
		return null;
	}
}
