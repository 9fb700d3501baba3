/*
 * Concrete PhoneContact with a fixed type label, inheriting digit validation and dash-grouped HTML
 * formatting.
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

@Entity
public class MobilePhoneContact extends PhoneContact {
    private static final long serialVersionUID = 1L;

    @Override
    public String getType() {
        return "Мобильный телефон";
    }
}
