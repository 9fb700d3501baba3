/*
 * Declares reads, writes and removals for a town id, a session id and values by cookie name, plus
 * a cleanup step.
 */
package ru.cyneza.geo.services.cookie;

public interface CookieManager {

    public Long getTownId();
    public void setTownId(long id);
    
    public String getSessionId();
    public void setSessionId(String sessionId);
    public void removeSessionId();
    
    public String getCookieValue(String name);
    public void setCookieValue(String name, String value);
    public void removeCookieValue(String name);
    
    void cleanup();
    
}
