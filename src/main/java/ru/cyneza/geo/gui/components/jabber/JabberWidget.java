/*
 * A static entry point: connectAnonymous builds and returns a new JAnonymousFrame for the given
 * organization.
 */
package ru.cyneza.geo.gui.components.jabber;

import ru.cyneza.geo.models.Organization;

public class JabberWidget {

    public static JAnonymousFrame connectAnonymous(Organization organization) {
        return new JAnonymousFrame(organization);
    }

    public static JJabberFrame connect() {
        return null;
    }

}
