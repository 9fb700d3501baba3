/*
 * A message sent from one Person to another, adding the sender link and a sender-side deletion
 * flag beside the receiver-side flag inherited from ProfileMessage.
 */
package ru.cyneza.profile.models.messages;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.ws.rs.DefaultValue;

import ru.cyneza.geo.models.Person;

@Entity
public class UserMessage extends ProfileMessage {

    private static final long serialVersionUID = 1L;

    /**
     * От какого пользователя пришло сообщение
     */
    @ManyToOne
    private Person fromPerson;

    /**
     * Удалено ли сообщение отправителем
     */
    @DefaultValue("false")
    private boolean deletedBySender;

    public Person getFromPerson() {
        return fromPerson;
    }

    public void setFromPerson(Person fromPerson) {
        this.fromPerson = fromPerson;
    }

    /**
     * This flag and deletedByReceiver are set independently, so both may be true at once.
     */
    public void setDeletedBySender(boolean deletedBySender) {
        this.deletedBySender = deletedBySender;
    }
    public boolean isDeletedBySender() {
        return deletedBySender;
    }

}
