/*
 * Abstract IMContact grouping for instant-messaging contacts; adds nothing beyond Contact.
 */
package ru.cyneza.geo.models.contact;

import javax.persistence.Entity;

@Entity
public abstract class IMContact extends Contact {
    private static final long serialVersionUID = 1L;
}
