/*
 * Concrete PhoneContact with its own fixed type label; all other behavior comes from PhoneContact.
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

@Entity
public class PSTNPhoneContact extends PhoneContact {
    private static final long serialVersionUID = 1L;

    @Override
    public String getType() {
        return "Городской телефон";
    }
}
