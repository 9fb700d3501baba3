/*
 * Extracts and rewrites the leftmost label of a host name, using the current request's server name
 * to build page links. The pattern matches only names with exactly three dot-separated parts, so
 * "msk.site.org" yields "msk", while "site.org" or "a.msk.site.org" yield null. isValidSubdomain
 * accepts every value here; subclasses override it to narrow which labels get rewritten. Whether
 * subdomains may be used at all comes only from the production-mode flag in configuration.
 */
package ru.cyneza.geo.services.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import name.evnevan.jsconfiguration.Configuration;

import org.apache.tapestry5.services.Request;
import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.geo.services.PortalConstants;
import ru.cyneza.geo.services.WebTownService;
import ru.cyneza.geo.services.portal.SubdomainService;

public abstract class SubdomainServiceImpl implements SubdomainService {

  private Pattern pattern = Pattern.compile("^([^.]+)\\.[^.]+\\.[^.]+$");
  private RequestGlobals requestGlobals;
  private boolean productionMode;
  private final PortalConstants portalConstants;
  private final WebTownService webTownService;

  public SubdomainServiceImpl(RequestGlobals requestGlobals, Configuration configuration, PortalConstants portalConstants, WebTownService webTownService) {
    this.requestGlobals = requestGlobals;
    this.portalConstants = portalConstants;
    this.webTownService = webTownService;
    productionMode = configuration.get(boolean.class, "app.productionMode");
  }

  @Override
  public String getSubdomain() {
    return getSubdomainFromUrl(requestGlobals.getRequest().getServerName());
  }

  @Override
  public String getSubdomainFromUrl(String url) {
    Matcher matcher = pattern.matcher(url);
    if (matcher.find()) {
      return matcher.group(1);
    }
    return null;
  }

  @Override
  public String removeSubdomainFromUrl(String url) {
    // Without a match the URL comes back unchanged; with a valid subdomain its label and the
    // following character are removed, so "msk.site.org" becomes "site.org".
    Matcher matcher = pattern.matcher(url);
    if (matcher.find()) {
      String subdomain = matcher.group(1);
      if (isValidSubdomain(subdomain)) {
        return url.replaceAll(subdomain + ".", "");
      }
    }
    return url;
  }

  @Override
  public String getPageWithSubdomain(String subdomain) {
    Request request = requestGlobals.getRequest();

    String serverName = request.getServerName();
    if (isValidSubdomain(subdomain)) {
      String newServerName = subdomain + "." + removeSubdomainFromUrl(serverName);
      return "http://" + newServerName + request.getContextPath();
    }

    return "http://" + serverName + request.getContextPath();
  }


  @Override
  public boolean isSubdomainExist() {
    return getSubdomain() != null;
  }

  @Override
  public boolean canUseSubdomains() {
    return productionMode;
  }

  @Override
  public boolean isValidSubdomain(String subdomain) {
    return true;
  }

  @Override
  public String getCanonicalLink() {
    return "http://" + webTownService.getCurrentWebTown().getDomainName() + ("." + portalConstants.getServerName() + "/");
  }
}
