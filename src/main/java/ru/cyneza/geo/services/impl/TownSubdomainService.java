/*
 * Narrows the subdomain rules so that only labels equal to a web town's domain name count as
 * valid. The domain names are read once from the database in the constructor, so towns added
 * afterwards are not recognized until the service is constructed again.
 */
package ru.cyneza.geo.services.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.ArrayList;
import java.util.List;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.geo.models.playbill.WebTown;
import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.services.portal.SubdomainService;

public class TownSubdomainService extends SubdomainServiceImpl implements SubdomainService {

  private List<String> webTownDomains = new ArrayList<>();

  public TownSubdomainService(RequestGlobals requestGlobals, Configuration configuration, DaoManager daoManager, PortalConstants portalConstants, WebTownService webTownService) {
    super(requestGlobals, configuration, portalConstants, webTownService);

    List<WebTown> webTowns = daoManager.getGenericDao().findAll(WebTown.class);
    for (WebTown webTown : webTowns) {
      webTownDomains.add(webTown.getDomainName());
    }
  }

  @Override
  public boolean isValidSubdomain(String subdomain) {
    // Linear scan with exact, case-sensitive comparison; a null subdomain returns false.
    for (String domain : webTownDomains) {
      if (domain.equals(subdomain)) {
        return true;
      }
    }

    return false;
  }
}
