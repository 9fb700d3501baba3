/*
 * Concrete IPPhoneContact with the type label Skype.
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

@Entity
public class SkypeContact extends IPPhoneContact {
    private static final long serialVersionUID = 1L;

    @Override
    public String getType() {
        return "Skype";
    }

    /**
     * Replaces PhoneContact's digit-only rule so that any value passes, letters included.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
