package ru.cyneza.geo.web.render;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.List;

import org.apache.tapestry5.services.URLEncoder;

import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.geoobject.building.Building;
import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.WebTownService;

/**
 * Класс, реализующий render, используемый как GTL для portal.
 *
 */
public class PortalRenderHelper {
	
    private final PortalConstants portalConstants;
    private final URLEncoder urlEncoder;

    private WebTownService webTownService;
    
    private DaoManager daoManager;
    
    public PortalRenderHelper(PortalConstants portalConstants, URLEncoder urlEncoder,
		WebTownService webTownService, DaoManager daoManager) {
        this.portalConstants = portalConstants;
        this.urlEncoder = urlEncoder;
        
        this.webTownService = webTownService;
        this.daoManager = daoManager;
    }

	/**
     * Возвращает ссылку на страницу организации в личном кабинете.
     *
     * @param o - организация
     * @return ссылка
     */
    public String renderOrganizationProfileLink(Organization o) {
        // The profile link constant is a format pattern that takes the organization id as its
        // single argument.
        return String.format(portalConstants.getOrganizationProfileLink(), o.getId());
    }

    /**
     * Возвращает ссылку на страницу отзывов организации в личном кабинете.
     *
     * @param o - организация
     * @return ссылка
     */
    public String renderOrganizationReviewLink(Organization o) {
        return String.format(portalConstants.getOrganizationReviewLink(), o.getId());
    }

    /**
     * Возвращает ссылку на поиск организаций по тэгу.
     *
     * @param tag Тэг, по которому требуется получить организации.
     * @return Строка со ссылкой
     */
    public String renderTagSearchLink(Tag tag) {
        return String.format(portalConstants.getTagSearchLink(), tag.getId());
    }

    /**
     * Построить линк для поиска организаций по тексту
     *
     * @param searchText Текст
     * @return Строка со ссылкой
     */
    public String renderSearchLink(String searchText) {
        String client = urlEncoder.encode(searchText);
        // The text is URL-encoded before it goes into the format pattern, so spaces and reserved
        // characters cannot break the link.
        return String.format(portalConstants.getOrgSearchLink(), client);
    }
    
    /**
     * Ссылка на здание организации в WebGIS, либо на WebGIS текущего города
     *
     * @param organization - организация
     * @return рассчитанная ссылка
     */
    public String renderWebGISLink(Organization organization) {
    	Building building = organization.getBuilding();
    	WebTown town = null;
    	// The building's own town is resolved only when there is a building; either missing piece
    	// falls back to the current town's WebGIS link.
    	if(building != null) town = findWebTown(building.getTown());     	
    	if (building != null && town != null)
    		return String.format(portalConstants.getBuildingShowLink(), town.getKey(), building.getId());
    	else 
        	return String.format(portalConstants.getWebgisLink(), webTownService.getCurrentWebTown().getKey());
    }
    
    /**
     * найти webTown по обычному городу для Organization
     * @param town
     * @return WebTown webTown
     */
    private WebTown findWebTown(Town town) {
    	if (town == null) return null;
        // Linear scan of every branch and its towns on each call; the cost grows with the number
        // of branches times the towns in each.
        for (RSBranch b : daoManager.getGenericDao().findAll(RSBranch.class))
        	for (Town t: b.getTowns())
        		if (town.equals(t)) {
        			// The WebTown is looked up by the branch's main town, not by the
        			// organization's own town, so every town in a branch shares one WebTown.
        			List<WebTown> list = daoManager.getGenericDao().findAllByProperty(WebTown.class, "town", b.getMainTown());
        			// If several WebTowns match, the first one wins; if none match, the scan goes
        			// on through the remaining branches.
        			if (list.size() > 0) return list.get(0);
        		}
    	return null;
    }
}
