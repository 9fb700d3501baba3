/*
 * Abstract PhoneContact subtype extended by SipPhoneContact and SkypeContact; adds no behavior.
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

@Entity
public abstract class IPPhoneContact extends PhoneContact {
    private static final long serialVersionUID = 1L;
}
