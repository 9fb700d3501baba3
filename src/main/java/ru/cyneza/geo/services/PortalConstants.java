/*
 * Holds portal-wide settings as mutable bean properties: link and context strings, a server name,
 * a cache refresh interval, login widget settings and several string-keyed lookup maps. Every
 * field starts as null, or as 0 for cacheRefreshInterval, and is filled only through its setter.
 * Getters return exactly what was set, with no defaults, validation or parsing, so a setting that
 * was never supplied reaches callers as null.
 */
package ru.cyneza.geo.services;

import java.util.Map;

public class PortalConstants {
	/**
	 * Maps are kept by reference: the setter stores the caller's map itself and the getter hands
	 * that same object back, so a change made through any holder is seen by all.
	 */
	private Map<String, String> widgets;
	private Map<String, String> cache;
	/**
	 * Zoom levels are held as strings keyed by name, and callers must parse them. Nothing here
	 * falls back to defaultBannerVisibleZoomLevel when a key is missing, so that fallback is the
	 * caller's job.
	 */
	private Map<String, String> bannerVisibleZoomLevel;
	private String defaultBannerVisibleZoomLevel;
	private Map<String, String> webServices;
	private String globalContext;
	private String serverName;
	/**
	 * A plain long with no unit fixed here; it reads 0 until setCacheRefreshInterval is called.
	 */
	private long cacheRefreshInterval;
	private String cabinetContext;
	private String profileContext;
	private String newsContext;
	private String marketContext;
	/**
	 * Each link and context string is a separate setting; this class never derives one from
	 * another or combines them.
	 */
	private String contentLink;
	private String gisLink;
	private String resourceLink;
	private String webResource;
	private String panoramsLink;
	private String registerLink;
	private String newsLink;
	private String marketLink;
	private String profileLink;
	private String playbillLink;
	private String moigorodLink;
	private String desktopsiteLink;
	private String organizationReviewLink;
	private String buildingShowLink;
	private String organizationProfileLink;
	private String tagSearchLink;
	private String orgSearchLink;
	private String webgisLink;
	private String restorePswdLink;
	private String webgisURL;
	private String blogLink;
	private String estateLink;
	private String goLink;
	private String organizationPageLink;
	private String lightVersionLink;
	
	private String catalogMemcachedPrefix;
	
	/**
	 * Values are boxed Integers, so get on a missing key returns null, and unboxing that straight
	 * into an int throws NullPointerException.
	 */
	private Map<String, Integer> maxOrganizationNews;
	
	/**
	 * The same missing-key rule as maxOrganizationNews applies, here with boxed Long values.
	 */
	private Map<String, Long> hideFloorInBranch;

	private String uLoginJS;
	private String uLoginOptions;
	private String uLoginAuthUrl;
	private String redirectUrl;
	
	/**
	 * Leaves every field at its default; the object is usable only after the needed setters have
	 * run.
	 */
	public PortalConstants() {
		
	}

	/**
	 * Like every accessor below, this is a plain field read, and calling a setter again simply
	 * overwrites the earlier value.
	 */
	public String getProfileContext() {
		return profileContext;
	}

	public void setProfileContext(String profileContext) {
		this.profileContext = profileContext;
	}
	
	public String getNewsContext() {
		return newsContext;
	}

	public void setNewsContext(String newsContext) {
		this.newsContext = newsContext;
	}
	
	public String getMarketContext() {
		return marketContext;
	}

	public void setMarketContext(String marketContext) {
		this.marketContext = marketContext;
	}
	
	public String getNewsLink() {
		return newsLink;
	}

	public void setNewsLink(String newsLink) {
		this.newsLink = newsLink;
	}
	
	public String getMarketLink() {
		return marketLink;
	}

	public void setMarketLink(String marketLink) {
		this.marketLink = marketLink;
	}
	public String getProfileLink() {
		return profileLink;
	}

	public void setProfileLink(String profileLink) {
		this.profileLink = profileLink;
	}

	public void setRegisterLink(String registerLink) {
		this.registerLink = registerLink;
	}

	public String getRegisterLink() {
		return registerLink;
	}

	public void setPlaybillLink(String playbillLink) {
		this.playbillLink = playbillLink;
	}

	public String getPlaybillLink() {
		return playbillLink;
	}

	public void setMoigorodLink(String moigorodLink) {
		this.moigorodLink = moigorodLink;
	}

	public String getMoigorodLink() {
		return moigorodLink;
	}

	public String getOrganizationReviewLink() {
		return organizationReviewLink;
	}

	public void setOrganizationReviewLink(String organizationReviewLink) {
		this.organizationReviewLink = organizationReviewLink;
	}

	public String getBuildingShowLink() {
		return buildingShowLink;
	}

	public void setBuildingShowLink(String buildingShowLink) {
		this.buildingShowLink = buildingShowLink;
	}

	public String getOrganizationProfileLink() {
		return organizationProfileLink;
	}

	public void setOrganizationProfileLink(String organizationProfileLink) {
		this.organizationProfileLink = organizationProfileLink;
	}

	public String getTagSearchLink() {
		return tagSearchLink;
	}

	public void setTagSearchLink(String tagSearchLink) {
		this.tagSearchLink = tagSearchLink;
	}

	public String getOrgSearchLink() {
		return orgSearchLink;
	}

	public void setOrgSearchLink(String orgSearchLink) {
		this.orgSearchLink = orgSearchLink;
	}

	public String getWebgisLink() {
		return webgisLink;
	}

	public void setWebgisLink(String webgisLink) {
		this.webgisLink = webgisLink;
	}

	public String getRestorePswdLink() {
		return restorePswdLink;
	}

	public void setRestorePswdLink(String restorePswdLink) {
		this.restorePswdLink = restorePswdLink;
	}

	public String getWebgisURL() {
		return webgisURL;
	}

	public void setWebgisURL(String webgisURL) {
		this.webgisURL = webgisURL;
	}

	public void setCabinetContext(String cabinetContext) {
		this.cabinetContext = cabinetContext;
	}

	public String getCabinetContext() {
		return cabinetContext;
	}

	public String getBlogLink() {
		return blogLink;
	}

	public void setBlogLink(String blogLink) {
		this.blogLink = blogLink;
	}
	
	public void setDesktopsiteLink(String desktopsiteLink) {
		this.desktopsiteLink = desktopsiteLink;
	}

	public String getDesktopsiteLink() {
		return desktopsiteLink;
	}

	public String getEstateLink() {
		return estateLink;
	}

	public void setEstateLink(String estateLink) {
		this.estateLink = estateLink;
	}

	public void setGisLink(String gisLink) {
		this.gisLink = gisLink;
	}

	public String getGisLink() {
		return gisLink;
	}

	public void setContentLink(String contentLink) {
		this.contentLink = contentLink;
	}

	public String getContentLink() {
		return contentLink;
	}

	public String getResourceLink() {
		return resourceLink;
	}

	public void setResourceLink(String resourceLink) {
		this.resourceLink = resourceLink;
	}

	public String getWebResource() {
		return webResource;
	}

	public void setWebResource(String webResource) {
		this.webResource = webResource;
	}

	public void setPanoramsLink(String panoramsLink) {
		this.panoramsLink = panoramsLink;
	}

	public String getPanoramsLink() {
		return panoramsLink;
	}

	public void setWidgets(Map<String, String> widgets) {
		this.widgets = widgets;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, String> getWidgets() {
		return widgets;
	}

	public void setCache(Map<String, String> cache) {
		this.cache = cache;
	}

	public Map<String, String> getCache() {
		return cache;
	}

	/**
	 * There is no range check: zero or a negative value is stored as given.
	 */
	public void setCacheRefreshInterval(long cacheRefreshInterval) {
		this.cacheRefreshInterval = cacheRefreshInterval;
	}

	public long getCacheRefreshInterval() {
		return cacheRefreshInterval;
	}

	public void setGoLink(String goLink) {
		this.goLink = goLink;
	}

	public String getGoLink() {
		return goLink;
	}

	public void setGlobalContext(String globalContext) {
		this.globalContext = globalContext;
	}

	public String getGlobalContext() {
		return globalContext;
	}

	/**
	 * @param serverName the serverName to set
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * @return the serverName
	 */
	public String getServerName() {
		return serverName;
	}

	public void setWebServices(Map<String, String> webServices) {
		this.webServices = webServices;
	}

	/**
	 * Returns the same map instance passed to setWebServices, or null if it was never set.
	 */
	public Map<String, String> getWebServices() {
		return webServices;
	}

	public String getOrganizationPageLink() {
		return organizationPageLink;
	}

	public void setOrganizationPageLink(String organizationPageLink) {
		this.organizationPageLink = organizationPageLink;
	}

	public String getLightVersionLink() {
		return lightVersionLink;
	}

	public void setLightVersionLink(String lightVersionLink) {
		this.lightVersionLink = lightVersionLink;
	}

	/**
	 * Because the letter after get is lowercase, JavaBeans introspection keeps the property name
	 * as uLoginJS, matching the field; the same holds for the other uLogin accessors.
	 */
	public String getuLoginJS() {
		return uLoginJS;
	}

	public String getuLoginAuthUrl() {
		return uLoginAuthUrl;
	}
	
	public void setuLoginJS(String uLoginJS) {
		this.uLoginJS = uLoginJS;
	}

	public void setuLoginAuthUrl(String uLoginAuthUrl) {
		this.uLoginAuthUrl = uLoginAuthUrl;
	}

	public String getuLoginOptions() {
		return uLoginOptions;
	}
	
	public void setuLoginOptions(String uLoginOptions) {
		this.uLoginOptions = uLoginOptions;
	}

	/**
	 * Stored as given; nothing here checks that the value is a well-formed URL.
	 */
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public String getCatalogMemcachedPrefix() {
		return catalogMemcachedPrefix;
	}

	/**
	 * Stored and returned unchanged; no separator is added here.
	 */
	public void setCatalogMemcachedPrefix(String catalogMemcachedPrefix) {
		this.catalogMemcachedPrefix = catalogMemcachedPrefix;
	}

	public Map<String, Integer> getMaxOrganizationNews() {
		return maxOrganizationNews;
	}

	public void setMaxOrganizationNews(Map<String, Integer> maxOrganizationNews) {
		this.maxOrganizationNews = maxOrganizationNews;
	}

	/**
	 * Returns the live map of per-key zoom strings, or null if it was never set.
	 */
	public Map<String, String> getBannerVisibleZoomLevel() {
		return bannerVisibleZoomLevel;
	}

	public void setBannerVisibleZoomLevel(Map<String, String> visibleZoomLevel) {
		this.bannerVisibleZoomLevel = visibleZoomLevel;
	}
	public String getDefaultBannerVisibleZoomLevel() {
		return defaultBannerVisibleZoomLevel;
	}

	/**
	 * The parameter name differs from the field, but this sets defaultBannerVisibleZoomLevel, the
	 * single value kept apart from the per-key map.
	 */
	public void setDefaultBannerVisibleZoomLevel(String visibleZoomLevel) {
		this.defaultBannerVisibleZoomLevel = visibleZoomLevel;
	}


	public Map<String, Long> getHideFloorInBranch() {
		return hideFloorInBranch;
	}

	/**
	 * Replaces the whole map; earlier entries are not merged in.
	 */
	public void setHideFloorInBranch(Map<String, Long> hideFloorInBranch) {
		this.hideFloorInBranch = hideFloorInBranch;
	}
	
}
