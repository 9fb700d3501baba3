/*
 * Holds the list of web towns and the default town, both fixed at construction. The list reference
 * is stored and returned as given, so callers share it.
 */
package ru.cyneza.geo.web.coretapesry.services;

import java.util.List;

import ru.cyneza.geo.models.playbill.WebTown;

public class WebTownSettings {
    private final List<WebTown> webTowns;

    private final WebTown defaultTown;

    public WebTownSettings(List<WebTown> webTowns, WebTown defaultTown) {
        this.webTowns = webTowns;
        this.defaultTown = defaultTown;
    }

    public List<WebTown> getWebTowns() {
        return webTowns;
    }

    public WebTown getDefaultTown() {
        return defaultTown;
    }
}
