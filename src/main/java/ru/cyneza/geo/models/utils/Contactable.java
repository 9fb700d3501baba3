/*
 * Contract for a contact entry: its type, a value and a comment that can be set, and the
 * Organization it is linked to.
 */
package ru.cyneza.geo.models.utils;

import ru.cyneza.geo.models.Organization;

public interface Contactable {
    String getType();

    String getValue();

    void setValue(String value);

    String getComment();

    void setComment(String comment);

    Organization getOrganization();

    void setOrganization(Organization organization);
}
