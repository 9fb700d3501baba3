/*
 * Wraps an Organization as an ORGANIZATION entry with an empty display name. Its execute does
 * nothing, so picking it starts no search, and the organization is reachable only through
 * getOrganization.
 */
package ru.cyneza.geo.gui.components.search.items;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.search.SearchType;

public class SearchOrganizationItem extends SimpleItem implements Comparable<SimpleItem> {

    private final Organization organization;

    public Organization getOrganization() {
        return organization;
    }

    public SearchOrganizationItem(Organization organization, Style style) {
        super(SearchType.ORGANIZATION, "", style);
        this.organization = organization;
    }

    @Override
    public void execute(SearchInvoker searchInvoker) {
    }

}
