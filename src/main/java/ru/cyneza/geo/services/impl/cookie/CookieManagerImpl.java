/*
 * Reads and writes cookies for the current request and keeps an in-memory overlay of values set or
 * removed during this instance's life. A later read sees the new value, or the deletion, before
 * the browser sends it back. Typed accessors for the town id and session id sit on top of the
 * generic setCookieValue, getCookieValue and removeCookieValue. The cookie domain is worked out
 * once, in the constructor, from the request's server name. cleanup empties the overlay so that
 * reads fall back to the request's cookies.
 */
package ru.cyneza.geo.services.impl.cookie;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.apache.tapestry5.internal.services.CookieSink;
import org.apache.tapestry5.services.Cookies;
import org.apache.tapestry5.services.RequestGlobals;

import ru.cyneza.geo.services.cookie.CookieManager;
import ru.cyneza.geo.services.portal.SubdomainService;

public class CookieManagerImpl implements CookieManager {

    private static final String TOWN_KEY_NAME = "townId";
    private static final String SESSION_KEY_NAME = "sessionId";
    private static final String DEFAULT_DOMAIN = "mapportal.example";

    private Cookies cookies;
    private String domain;
    private CookieSink cookieSink;
    /**
     * Maps a key to the value written during this instance's life, or to null for a key removed
     * during it.
     */
    private Map<String, String> currentCookieMap;


    public CookieManagerImpl(Cookies cookies, RequestGlobals requestGlobals, SubdomainService subdomainService,
                             CookieSink cookieSink) {
        this.cookies = cookies;
        currentCookieMap = new HashMap<>();
        this.cookieSink = cookieSink;

        String requestUrl = requestGlobals.getHTTPServletRequest().getServerName();

        // Strips the subdomain from the server name. Any result ending in DEFAULT_DOMAIN, for
        // example "city.mapportal.example", collapses to "mapportal.example" itself.
        domain = subdomainService.removeSubdomainFromUrl(requestUrl);
        if (domain.endsWith(DEFAULT_DOMAIN)) {
            domain = DEFAULT_DOMAIN;
        }
    }

    @Override
    public Long getTownId() {
        String townId = getCookieValue(TOWN_KEY_NAME);
        if (townId != null) {
            // A non-numeric cookie value makes Long.parseLong throw NumberFormatException. A
            // missing cookie gives null.
            return Long.parseLong(townId);
        } else {
            return null;
        }
    }

    @Override
    public void setTownId(long townId) {
        setCookieValue(TOWN_KEY_NAME, String.valueOf(townId));
    }

    @Override
    public String getSessionId() {
        return getCookieValue(SESSION_KEY_NAME);
    }

    @Override
    public void setSessionId(String sessionId) {
        setCookieValue(SESSION_KEY_NAME, sessionId);
    }

    @Override
    public void removeSessionId() {
        removeCookieValue(SESSION_KEY_NAME);
    }

    @Override
    public void setCookieValue(String key, String value) {
        // A null value is ignored entirely: nothing is stored in the overlay and no cookie is
        // written.
        if (value != null) {
            currentCookieMap.put(key, value);
            // For localhost the cookie is written without a domain attribute. Any other host gets
            // the computed domain with path "/".
            if (!"localhost".equals(domain)) {
                cookies.writeCookieValue(key, value,"/", domain);
            } else {
                cookies.writeCookieValue(key, value, "/");
            }
        }
    }

    @Override
    public String getCookieValue(String key) {
        String storedCookie = currentCookieMap.get(key);

        // Falls back to the request's cookies only when the key has never been touched. A key
        // mapped to null (removed) stays null, even if the request still carries the old cookie.
        if (storedCookie == null && !currentCookieMap.containsKey(key)) {
            storedCookie = cookies.readCookieValue(key);
        }

        return storedCookie;
    }

    @Override
    public void removeCookieValue(String key) {

        // Deletes the cookie by sending an empty one with max age 0, path "/" and the computed
        // domain. This domain is set even for localhost, unlike in setCookieValue.
        Cookie cookie = new Cookie(key, null);
        cookie.setPath("/");
        cookie.setMaxAge(0);
        cookie.setDomain(domain);

        cookieSink.addCookie(cookie);
        // Records the removal as a null entry so that getCookieValue reports the key as absent
        // instead of reading the stale request cookie.
        currentCookieMap.put(key, null);

    }

    @Override
    public void cleanup() {
        currentCookieMap.clear();
    }

}
