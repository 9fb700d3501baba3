/*
 * Concrete IMContact with the type label ICQ and no other behavior of its own.
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

@Entity
public class ICQContact extends IMContact {
    private static final long serialVersionUID = 1L;

    @Override
    public String getType() {
        return "ICQ";
    }
}
