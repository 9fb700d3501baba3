/*
 * Concrete IPPhoneContact with the type label SIP, inheriting PhoneContact's digit validation and
 * formatting.
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

@Entity
public class SipPhoneContact extends IPPhoneContact {
    private static final long serialVersionUID = 1L;

    @Override
    public String getType() {
        return "SIP";
    }
}
