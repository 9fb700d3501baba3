/*
 * A ProfileMessage subtype with no fields of its own, told apart in the shared table only by its
 * subclass type.
 */
package ru.cyneza.profile.models.messages;

import javax.persistence.Entity;

@Entity
public class SystemMessage extends ProfileMessage
{

    private static final long serialVersionUID = 1L;

}
