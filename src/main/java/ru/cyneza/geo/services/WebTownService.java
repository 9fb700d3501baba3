/*
 * Holds the current web town, set directly, by URL key, by town id or via a branch, and looks web
 * towns up by name, town name, event context, cookie, domain or branch; it also exposes the
 * current town and branch.
 */
package ru.cyneza.geo.services;

import org.apache.tapestry5.EventContext;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.geoobject.Town;
import ru.cyneza.geo.models.playbill.WebTown;

/**
 * Информация о проекте.
 */
public interface WebTownService {
    /**
     * Текущий веб город.
     */
    public WebTown getCurrentWebTown();

    public void setCurrentWebTown(WebTown webTown);

    public WebTown getTransientNovokuznezk();

    public RSBranch getBranch();

    public Town getCurrentTown();
    
    public void setCurrentWebTownByKey(String urlKey);

    public void setCurrentWebTownByTownId(Long id);

    public void setCurrentRSBranch(RSBranch branch);

    public WebTown getWebTownFromContext(EventContext context);

    public WebTown findWebTownByName(String name);

    public WebTown findWebTownByTownName(String name);

    Long getWebTownIdFromCookie();

    WebTown getWebTownByDomain();

    public WebTown getWebTownByRSBranch(RSBranch rsBranch);
}
