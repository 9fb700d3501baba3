package ru.cyneza.geo.gui.components.searchresult;

import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.Organization;

/**
 * Base for cards that show one organization; the title is the organization's name.
 */
public abstract class JOrganizationCard extends JResultCard {

    private Organization organization;

    public JOrganizationCard(Organization organization, Style style) {
        this.organization = organization;
        setStyle(style);
    }

    public Organization getOrganization() {
        return organization;
    }

    @Override
    public String getTitle() {
        // The organization and its abstract organization must be non-null, because both are read
        // on every call.
        return organization.getAbstractOrganization().getName();
    }
}
