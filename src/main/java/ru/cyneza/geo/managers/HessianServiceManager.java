/*
 * Builds Hessian client proxies for the server's remote services from JVM system properties. The
 * base address is the 4geo.geoserver property joined with 4geo.geoserver.remoting, and each typed
 * getter appends its own service property and asks the single shared HessianProxyFactory for a
 * proxy of that interface. No proxy is cached: each getter call creates a new one through the
 * factory. A malformed resulting URL reaches the caller as MalformedURLException.
 */
package ru.cyneza.geo.managers;

import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;

import ru.cyneza.connection.ConnectionService;
import ru.cyneza.geo.services.OrganizationCardService;
import ru.cyneza.geo.services.OrganizationMenuService;
import ru.cyneza.geo.services.UnifiedOrganizationRatingService;
import ru.cyneza.photos.AdvancedPhotoService;
import ru.cyneza.photos.PhotoService;
import ru.cyneza.plugin.currency.BankExchangeService;
import ru.cyneza.plugin.estate.EstateService;
import ru.cyneza.plugin.layerservice.LayerService;
import ru.cyneza.plugin.update.UpdateServiceV2;
import ru.cyneza.plugin.weather.WeatherService;
import ru.cyneza.utils.IO;

public class HessianServiceManager {

    private final HessianProxyFactory hessianProxyFactory = new HessianProxyFactory();

    /**
     * Resolves serviceUrl against the remoting base, joined by IO.combinePaths with '/' as the
     * separator, so callers pass only the service's own path.
     */
    public Object getRemoteService(Class<?> interfaze, String serviceUrl) throws MalformedURLException {
        String url = IO.combinePaths(getRemotingUrl(), serviceUrl, '/');
        return getHessianProxyFactory().create(interfaze, url);
    }

    /**
     * Takes a full URL and no interface, so the factory has to resolve the proxy's type itself,
     * which is why ClassNotFoundException is declared. The remoting base is not applied here.
     */
    public Object getRemoteService(String serviceUrl) throws MalformedURLException, ClassNotFoundException {
        return getHessianProxyFactory().create(serviceUrl);
    }

    private HessianProxyFactory getHessianProxyFactory() {
        return hessianProxyFactory;
    }

    /**
     * Recomputed from system properties on each call, so properties changed at runtime apply to
     * proxies created afterwards.
     */
    public String getRemotingUrl() {
        return IO.combinePaths(getGeoServer(), System.getProperty("4geo.geoserver.remoting"), '/');
    }

    public String getGeoServer() {
        return System.getProperty("4geo.geoserver");
    }

    public ConnectionService getConnectionService() throws MalformedURLException {
        return (ConnectionService) getRemoteService(ConnectionService.class, System.getProperty("4geo.geoserver.connectionService"));
    }

    public EstateService getEstateService() throws MalformedURLException {
        return (EstateService) getRemoteService(EstateService.class, System.getProperty("4geo.geoserver.estateService"));
    }

    public LayerService getLayerService() throws MalformedURLException {
        return (LayerService) getRemoteService(LayerService.class, System.getProperty("4geo.geoserver.layerService"));
    }

    public WeatherService getWeatherService() throws MalformedURLException {
        return (WeatherService) getRemoteService(WeatherService.class, System.getProperty("4geo.geoserver.weatherService"));
    }

    public BankExchangeService getBankExchangeService() throws MalformedURLException {
        return (BankExchangeService) getRemoteService(BankExchangeService.class, System.getProperty("4geo.geoserver.exchangeService"));
    }

    public UpdateServiceV2 getUpdateService() throws MalformedURLException {
        return (UpdateServiceV2) getRemoteService(UpdateServiceV2.class, System.getProperty("4geo.geoserver.updateService"));
    }

    /**
     * The proxy is created for AdvancedPhotoService, a subtype of the declared PhotoService return
     * type, so callers that need the extended interface can cast the result.
     */
    public PhotoService getPhotoService() throws MalformedURLException {
        return (AdvancedPhotoService) getRemoteService(AdvancedPhotoService.class, System.getProperty("4geo.geoserver.photoService"));
    }

    public UnifiedOrganizationRatingService getRatingService() throws MalformedURLException {
        return (UnifiedOrganizationRatingService) getRemoteService(UnifiedOrganizationRatingService.class, System.getProperty("4geo.geoserver.ratingService"));
    }

    public OrganizationMenuService getMenuService() throws MalformedURLException {
        return (OrganizationMenuService) getRemoteService(OrganizationMenuService.class, System.getProperty("4geo.geoserver.menuService"));
    }

    public OrganizationCardService getOrganizationCardService() throws MalformedURLException {
        return (OrganizationCardService) getRemoteService(OrganizationCardService.class, System.getProperty("4geo.geoserver.organizationCardService"));
    }
}
