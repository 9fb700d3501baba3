/*
 * Concrete PhoneContact with its own fixed type label; formatting and validation come from
 * PhoneContact.
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

@Entity
public class FaxContact extends PhoneContact {
    private static final long serialVersionUID = 1L;

    @Override
    public String getType() {
        return "Факс";
    }
}
