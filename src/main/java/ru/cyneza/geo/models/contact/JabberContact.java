/*
 * Concrete IMContact with the type label Jabber; isValid and rendering come from Contact.
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

@Entity
public class JabberContact extends IMContact {
    private static final long serialVersionUID = 1L;

    @Override
    public String getType() {
        return "Jabber";
    }
}
