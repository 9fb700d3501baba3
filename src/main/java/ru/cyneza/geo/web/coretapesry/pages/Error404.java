/*
 * Page that renders the portal menu: getPortalMenu asks the cache service for the menu of the
 * branch reported by WebTownService. varPortalMenu holds the entry currently being rendered.
 */
package ru.cyneza.geo.web.coretapesry.pages;

import java.util.List;

import org.apache.tapestry5.annotations.Property;
import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.models.portal.PortalMenu;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.services.portal.PortalMenuCacheService;

public class Error404 {
    
    @Inject
    private PortalMenuCacheService portalMenuCacheService;
    
    @Inject
    private WebTownService webTownService;
    
    @Property
    private PortalMenu varPortalMenu;
    
    public List<PortalMenu> getPortalMenu() {
        return portalMenuCacheService.getPortalMunuForBranch(webTownService.getBranch());
    }

}
