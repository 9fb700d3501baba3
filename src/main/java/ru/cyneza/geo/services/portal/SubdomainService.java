/*
 * Declares subdomain operations: reading the current subdomain, extracting it from a URL or
 * removing it, building page URLs, and checks.
 */
package ru.cyneza.geo.services.portal;

public interface SubdomainService {
    String getSubdomain();

    String getSubdomainFromUrl(String url);

    String removeSubdomainFromUrl(String url);

    String getPageWithSubdomain(String urlPart);

    boolean isSubdomainExist();

    boolean canUseSubdomains();

    boolean isValidSubdomain(String subdomain);

    String getCanonicalLink();
}
